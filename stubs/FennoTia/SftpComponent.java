// Stands in for the SFTP client engine of the commercial component toolkit. It works through
// com.github.mwiede:jsch (ChannelSftp cd, pwd, ls, put): it lists RemotePath (once, until a setting changes) and
// uploads to RemotePath/RemoteFile.
package FennoTia;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpProgressMonitor;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SftpComponent extends FileTransferBase implements UploadSupport {
    private List<RemoteEntry> listing;

    public SftpComponent(SftpClientEvents events, Object owner) {
        super(events, owner);
        put("RemotePath", "");
    }

    public void setRemotePath(String v) { put("RemotePath", v); }
    public String getRemotePath() { return get("RemotePath"); }
    public void setProtocolVersion(int v) { put("ProtocolVersion", v); }
    public void setRemoteFile(String v) { put("RemoteFile", v); }
    public void setFileMask(String v) { put("FileMask", v); }
    public void setOverwrite(boolean v) { put("Overwrite", v); }

    // a changed setting (RemotePath, FileMask, ...) starts a new listing
    @Override
    protected void put(String name, Object value) {
        listing = null;
        super.put(name, value);
    }

    /**
     * Connect and go to RemotePath (the login directory when it is empty).
     */
    public void connect() throws JweException {
        changeDirectory(StringUtils.defaultIfEmpty(getRemotePath(), "."));
    }

    /**
     * List RemotePath (without "." and ".."; FileMask applied), raising onEntryInfo for each entry; later calls return
     * the same listing.
     */
    public List<RemoteEntry> getEntries() throws JweException {
        if (listing != null)
            return listing;
        String path = StringUtils.defaultIfEmpty(getRemotePath(), ".");
        String dir = path.endsWith("/") ? path : path + "/";
        String mask = StringUtils.defaultIfEmpty(get("FileMask"), "*");
        List<RemoteEntry> entries = new ArrayList<RemoteEntry>();
        try {
            Vector<ChannelSftp.LsEntry> list = channel().ls(dir + mask);
            list.sort((a, b) -> a.getFilename().compareTo(b.getFilename()));
            for (ChannelSftp.LsEntry e : list) {
                if (e.getFilename().equals(".") || e.getFilename().equals(".."))
                    continue;
                entries.add(new RemoteEntry(e.getFilename()));
                ((SftpClientEvents) events).onEntryInfo(dir + e.getFilename(), e.getAttrs().getFlags(),
                        e.getAttrs().getPermissions(), String.valueOf(e.getAttrs().getUId()), new boolean[1]);
            }
        } catch (JweException e) {
            throw e;
        } catch (Exception e) {
            throw new JweException(e);
        }
        return listing = entries;
    }

    /**
     * Upload the stream to RemotePath/RemoteFile (appending when Append is set and Overwrite is not), raising onBytes as progress.
     */
    @Override
    public void setUploadStream(InputStream stream) throws JweException {
        String path = StringUtils.defaultIfEmpty(getRemotePath(), ".");
        final String target = (path.endsWith("/") ? path : path + "/") + get("RemoteFile");
        SftpProgressMonitor monitor = new SftpProgressMonitor() {
            long total = 0;
            public void init(int op, String src, String dest, long max) { }
            public boolean count(long n) {
                total += n;
                ((SftpClientEvents) events).onBytes(null, target, total, (int) n);
                return true;
            }
            public void end() { }
        };
        try {
            channel().put(stream, target, monitor, StringUtils.toBoolean(get("Append"), false) && !StringUtils.toBoolean(get("Overwrite"), false) ? ChannelSftp.APPEND : ChannelSftp.OVERWRITE);
        } catch (JweException e) {
            throw e;
        } catch (Exception e) {
            throw new JweException(e);
        }
    }
}
