/*
 * Wraps an SFTP component behind plain methods and forwards its events to an optional listener.
 * The constructor creates the component with this wrapper as its event sink and applies default
 * settings. Callers then connect, change directory, read entries, hand over an upload stream and
 * close. Checked ParseExceptions from the component are rethrown as RuntimeParseException, so none
 * of the public methods declares a checked exception.
 */
package FennoTia;

import java.io.InputStream;

public class SftpClientWrapper implements SftpClientEvents {
    /**
     * Created once in the constructor; every public method works through it.
     */
    private SftpComponent session = null;
    /**
     * May be null, and each event callback checks for that, so events are simply dropped when no
     * listener is set.
     */
    private SftpListener listener = null;

    public SftpClientWrapper() {
        this(null);
    }

    public SftpClientWrapper(SftpListener listener) {
        this(listener, null);
    }

    public SftpClientWrapper(SftpListener listener, Object owner) {
        this.listener = listener;
        try {
            // The component's owner falls back to this wrapper when the caller supplies none.
            session = new SftpComponent(this, owner != null ? owner : this);
            // The initialized flag is raised while the defaults below are applied and lowered once
            // they are done.
            session.initialized = true;
            session.setEnabled(false);
            session.setRemotePath("");
            session.setProtocolVersion(4);
            session.setRemoteFile("");
            session.setLocalFile("");
            session.setFileMask("");
            session.setOverwrite(true);
            session.setAppend(true);
        }
        catch (ParseException e) { 
        }
        session.initialized = false;
    }

    public int getCount() {
        // Count and names both read the component's current entries list, so they reflect the most
        // recent listing the component holds.
        return session.getEntries().size();
    }

    public String getEntryName(int index) {
        return session.getEntries().get(index).getName();
    }

    public String getCurrentDirectory() {
        return session.getRemotePath();
    }

    public String config(String setting) {
        try {
            return session.getConfigProperty(setting);
        }
        catch (ParseException e) {
            throw new RuntimeParseException(e);
        }
    }

    public void setDirectory(String remotePath) {
        try {
            session.changeDirectory(remotePath);
        }
        catch (ParseException e) {
            throw new RuntimeParseException(e);
        }
    }

    public void connect() {
        try {
            session.connect();
        }
        catch (ParseException e) {
            throw new RuntimeParseException(e);
        }
    }

    public void upload(InputStream stream) {
        try {
            // Only hands the stream to the component; this method starts no transfer itself.
            session.setUploadStream(stream);
        }
        catch (ParseException e) {
            throw new RuntimeParseException(e);
        }
    }

    public void close() {
        try {
            if (session != null) {
                session.disconnect();
            }
        }
        catch (ParseException e) {
            throw new RuntimeParseException(e);
        }
    }

    @Override
    public void onEntryAttributes(int index, boolean[] canceled) {
        if (listener != null) {
            listener.onEntryAttributes(index, canceled);
        }
    }

    @Override
    public void onEntryIndex(int index) {
        if (listener != null) {
            listener.onEntryIndex(index);
        }
    }

    @Override
    public void onEntryInfo(String path, int attributes, int permissions, String owner, boolean[] canceled) {
        if (listener != null) {
            listener.onEntryInfo(path, attributes, permissions, owner, canceled);
        }
    }

    @Override
    public void onNames(String[] names, boolean[] canceled) {
        if (listener != null) {
            listener.onNames(names, canceled);
        }
    }

    @Override
    public void onBytes(byte[] buffer, String path, long size, int position) {
        if (listener != null) {
            listener.onBytes(buffer, path, size, position);
        }
    }
}
