// Stands in for the remote command engine of the commercial component toolkit. The protocol is not known; its
// settings fit a remote command, so execute runs it over SSH with com.github.mwiede:jsch (exec channel in the
// directory, stdin from the Base64 input), retrying the connection up to RetryCount times.
package FennoTia;

import java.io.ByteArrayOutputStream;

public class CommandEngine extends SshSettings {
  public CommandEngine(CommandEngineEvents events, Object owner) {
    super(events, owner);
  }

  public void setName(String v) { put("Name", v); }
  public void setLabel(String v) { put("Label", v); }
  public void setDescription(String v) { put("Description", v); }
  public void setDirectory(String v) { put("Directory", v); }
  public void setOverwrite(boolean v) { put("Overwrite", v); }
  public void setFilter(String v) { put("Filter", v); }
  public void setRetryCount(int v) { put("RetryCount", v); }
  public void setProxy(String v) { put("Proxy", v); }

  /**
   * Run the command: its output goes to onData(id, bytes, length, "stdout"), any stderr to onData(..., "stderr"),
   * its exit to onStatus("exit N").
   */
  public void execute(CommandRequest request) throws JweException {
    CommandEngineEvents listener = (CommandEngineEvents) events;
    for (int attempt = 0; ssh == null || !ssh.isConnected(); attempt++) {
      try {
        openSession();
      } catch (JweException e) {
        if (attempt >= getInt("RetryCount") || StringUtils.isEmpty(get("Host")))
          throw e;
      }
    }
    String dir = request.directory != null ? request.directory : get("Directory");
    String command = StringUtils.isEmpty(dir) ? request.command : "cd '" + dir.replace("'", "'\\''") + "' && " + request.command;
    byte[] input = StringUtils.isEmpty(request.inputBase64) ? new byte[0] : java.util.Base64.getDecoder().decode(request.inputBase64);
    ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
    int status = exec(command, input, out, err);
    listener.onData(request.requestId, out.toByteArray(), out.size(), "stdout");
    if (err.size() > 0)
      listener.onData(request.requestId, err.toByteArray(), err.size(), "stderr");
    listener.onStatus("exit " + status);
  }
}
