// Stands in for the SSH settings base of the commercial component toolkit's SSH engines. It holds the
// algorithm settings and opens the connection with com.github.mwiede:jsch (Host, Port, User, Password, Timeout).
package FennoTia;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SshSettings extends ComponentBase {
    protected Session ssh = null;

    public SshSettings(Object events, Object owner) {
        super(events, owner);
        put("Host", "");
        put("Port", 22);
        put("User", "");
        put("Password", "");
    }

    public void setCompressionAlgorithms(String v) { put("CompressionAlgorithms", v); }
    public void setEncryptionAlgorithms(String v) { put("EncryptionAlgorithms", v); }
    public void setMacAlgorithms(String v) { put("MacAlgorithms", v); }
    public void setKeyPath(String v) { put("KeyPath", v); }

    /**
     * Return the open session, connecting first if needed.
     */
    protected Session openSession() throws JweException {
        if (ssh != null && ssh.isConnected())
            return ssh;
        if (StringUtils.isEmpty(get("Host")))
            throw new JweException("No host specified.");
        try {
            ssh = new JSch().getSession(get("User"), get("Host"), getInt("Port"));
            ssh.setPassword(get("Password"));
            ssh.setConfig("StrictHostKeyChecking", "no");
            ssh.connect(getInt("Timeout") * 1000);
            return ssh;
        } catch (Exception e) {
            ssh = null;
            throw new JweException(e);
        }
    }

    /**
     * Run a command on an exec channel with the given input; copy its output to out, its stderr to err and return
     * its exit status.
     */
    protected int exec(String command, byte[] input, ByteArrayOutputStream out, ByteArrayOutputStream err) throws JweException {
        try {
            ChannelExec channel = (ChannelExec) openSession().openChannel("exec");
            channel.setCommand(command);
            channel.setInputStream(new ByteArrayInputStream(input));
            channel.setErrStream(err);
            InputStream stdout = channel.getInputStream();
            channel.connect();
            stdout.transferTo(out);
            while (!channel.isClosed())
                Thread.sleep(10);
            channel.disconnect();
            return channel.getExitStatus();
        } catch (JweException e) {
            throw e;
        } catch (Exception e) {
            throw new JweException(e);
        }
    }

    public void disconnect() {
        if (ssh != null)
            ssh.disconnect();
        ssh = null;
    }
}
