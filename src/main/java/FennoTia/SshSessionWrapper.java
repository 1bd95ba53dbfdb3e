/*
 * Wraps an SSH session component: it submits data or named requests through it, reads its
 * configuration, and relays every session event to an optional listener of the same event
 * interface. The constructor makes the component report to this wrapper and sets defaults:
 * disabled, empty host and user, local port 0, not secure, mode 0 and timeout 60. Errors from
 * submission and config arrive as ParseException and are rethrown unchecked as
 * RuntimeParseException.
 */
package FennoTia;

public class SshSessionWrapper implements SshSessionEvents {
    private SessionComponent session = null;
    /**
     * Typed as the same SshSessionEvents interface this class implements, so any implementation
     * can receive the relayed events; null means events are dropped.
     */
    private SshSessionEvents listener = null;

    public SshSessionWrapper() {
        this(null);
    }

    public SshSessionWrapper(SshSessionEvents listener) {
        this(listener, null);
    }

    public SshSessionWrapper(SshSessionEvents listener, Object owner) {
        this.listener = listener;
        try {
            // The component's owner falls back to this wrapper when none is given, and the wrapper
            // itself is always the event sink.
            session = new SessionComponent(this, owner != null ? owner : this);
            // initialized stays true only while the defaults below are applied.
            session.initialized = true;
            session.setEnabled(false);
            session.setHost("");
            session.setLocalPort(0);
            session.setUser("");
            session.setSecure(false);
            session.setMode(0);
            session.setTimeout(60);
        }
        catch (ParseException e) { 
        }
        session.initialized = false;
    }

    public void send(String data) {
        try {
            // Both send methods wrap their payload in a SessionRequest and submit it; this one
            // supplies data only, while sendRequest also passes an id, a name and a history.
            session.submit(new SessionRequest(data));
        }
        catch (ParseException e) {
            throw new RuntimeParseException(e);
        }
    }

    public void sendRequest(int requestId, String name, String history, String data) {
        try {
            session.submit(new SessionRequest(requestId, name, history, data));
        }
        catch (ParseException e) {
            throw new RuntimeParseException(e);
        }
    }

    public String config(String setting) {
        try {
            // Looks up a named setting on the component; a parse failure surfaces as an unchecked
            // exception.
            return session.getConfigProperty(setting);
        }
        catch (ParseException e) {
            throw new RuntimeParseException(e);
        }
    }

    @Override
    public void onExitStatus(int exitCode) {
        if (listener != null) {
            listener.onExitStatus(exitCode);
        }
    }

    @Override
    public void onData(int code, String text) {
        if (listener != null) {
            listener.onData(code, text);
        }
    }

    @Override
    public void onDataRange(int length, int channel, boolean[] canceled) {
        // canceled is passed by reference, so a value the listener writes into it is seen by the
        // code that raised the event.
        if (listener != null) {
            listener.onDataRange(length, channel, canceled);
        }
    }

    @Override
    public void onDebug(String message, String language) {
        if (listener != null) {
            listener.onDebug(message, language);
        }
    }

    @Override
    public void onRequest(int requestId, String name, String history) {
        if (listener != null) {
            listener.onRequest(requestId, name, history);
        }
    }

    @Override
    public void onWindowAdjust(int adjustType, long serialNumber, long sourcePosition, int size) {
        if (listener != null) {
            listener.onWindowAdjust(adjustType, serialNumber, sourcePosition, size);
        }
    }

    @Override
    public void onKeyPrompt(byte[] welcomeMessage, String instructions, String language, String text, boolean[] echo) {
        // The echo array is shared the same way, so the listener's writes into it reach the
        // component.
        if (listener != null) {
            listener.onKeyPrompt(welcomeMessage, instructions, language, text, echo);
        }
    }

    @Override
    public void onWarning(String message) {
        if (listener != null) {
            listener.onWarning(message);
        }
    }

    @Override
    public void onStatus(int status) {
        if (listener != null) {
            listener.onStatus(status);
        }
    }

    /**
     * Arguments are forwarded unchanged and in order; with no listener the packet event is
     * ignored.
     */
    @Override
    public void onPacket(int objectId, long size, int maxPacketSize, byte[] data) {
        if (listener != null) {
            listener.onPacket(objectId, size, maxPacketSize, data);
        }
    }
}
