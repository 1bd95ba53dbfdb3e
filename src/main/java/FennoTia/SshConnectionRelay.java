/*
 * Wraps an SshEngine, applies default connection settings when constructed, and passes SSH events
 * to an optional SshEventListener. The engine receives this object as its event sink and, unless
 * another owner is given, as its settings owner too. Only setting lookups are exposed directly,
 * and a JweException from a lookup is rethrown as RuntimeParseException.
 */
package FennoTia;

public class SshConnectionRelay implements SshEvents {
  private SshEngine session = null;
  private SshEventListener listener = null;

  /**
   * Constructs a new instance without a listener.
   */
  public SshConnectionRelay() {
    this(null);
  }

  /**
   * Constructs a new instance with a user-provided listener.
   */
  public SshConnectionRelay(SshEventListener listener) {
    this(listener, null);
  }

  /**
   * Constructs a new instance with a user-provided listener and settings owner.
   */
  public SshConnectionRelay(SshEventListener listener, Object owner) {
    this.listener = listener;

    // A JweException from any setter is swallowed, and the defaults after the failing setter are
    // then skipped.
    try {
      session = new SshEngine(this, (owner == null) ? this : owner);

      // The flag is true only while the default setters below run.
      session.initialized = true;

      session.setEnabled(false);
      session.setFirewallType(0);
      session.setAuthMode(2);
      // Algorithm defaults are given as comma-separated lists of names.
      session.setCompressionAlgorithms("none,zlib");
      session
          .setEncryptionAlgorithms("aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
      session.setMacAlgorithms("");
      session.setUser("");
      // Port 22 is the standard SSH port; user and host start empty.
      session.setPort(22);
      session.setHost("");
      session.setTimeout(0);
    } catch (JweException ex) {
      // ignored while applying defaults
    }

    // Placed outside the try so the flag is cleared even when a setter threw.
    session.initialized = false;
  }

  /**
   * Returns the value of the setting specified by the passed setting identifier.
   */
  public String config(String settingName) {
    // A failed lookup surfaces as RuntimeParseException instead of returning null.
    try {
      return session.getConfigProperty(settingName);
    } catch (JweException ex) {
      // convert exception to a runtime exception
      throw new RuntimeParseException(ex);
    }
  }

  /*
   * Event handler delegates.
   */
  @Override public void onError(int errorCode, String description) { if (listener != null) listener.onError(errorCode, description); }
  /**
   * Each handler forwards only when a listener is set, and otherwise drops the event.
   */
  @Override public void onDisconnected(int statusCode, String description) { if (listener != null) listener.onDisconnected(statusCode, description); }
  @Override public void onConnected(int statusCode, String description) { if (listener != null) listener.onConnected(statusCode, description); }
  @Override public void onLog(int logLevel, String message, String logType) { if (listener != null) listener.onLog(logLevel, message, logType); }
  @Override public void onCustomAuth(String[] arg1) { if (listener != null) listener.onCustomAuth(arg1); }
  @Override public void onKeyboardInteractive(String name, String instructions, String prompt, String[] response, boolean echo) { if (listener != null) listener.onKeyboardInteractive(name, instructions, prompt, response, echo); }
  @Override public void onServerAuthentication(byte[] arg1, String arg2, String arg3, String arg4, String arg5, String arg6, boolean[] arg7) { if (listener != null) listener.onServerAuthentication(arg1, arg2, arg3, arg4, arg5, arg6, arg7); }
  @Override public void onStatus(String message) { if (listener != null) listener.onStatus(message); }
  @Override public void onDataIn(byte[] data) { if (listener != null) listener.onDataIn(data); }
  @Override public void onDataOut(byte[] data) { if (listener != null) listener.onDataOut(data); }
}
