// Stands in for the file transfer base of the commercial component toolkit's SFTP engine: it opens the
// com.github.mwiede:jsch SFTP channel and changes the remote directory.
package FennoTia;

import com.jcraft.jsch.ChannelSftp;

public class FileTransferBase extends SshSettings {
    protected ChannelSftp sftp = null;

    public FileTransferBase(Object events, Object owner) {
        super(events, owner);
    }

    public void setLocalFile(String v) { put("LocalFile", v); }
    public void setAppend(boolean v) { put("Append", v); }

    /**
     * Return the open SFTP channel, connecting first if needed.
     */
    protected ChannelSftp channel() throws JweException {
        if (sftp != null && sftp.isConnected())
            return sftp;
        try {
            sftp = (ChannelSftp) openSession().openChannel("sftp");
            sftp.connect();
            return sftp;
        } catch (JweException e) {
            throw e;
        } catch (Exception e) {
            throw new JweException(e);
        }
    }

    /**
     * Change the remote directory; RemotePath then holds the new working directory.
     */
    public void changeDirectory(String path) throws JweException {
        try {
            channel().cd(path);
            put("RemotePath", sftp.pwd());
        } catch (JweException e) {
            throw e;
        } catch (Exception e) {
            throw new JweException(e);
        }
    }

    @Override
    public void disconnect() {
        if (sftp != null)
            sftp.disconnect();
        sftp = null;
        super.disconnect();
    }
}
