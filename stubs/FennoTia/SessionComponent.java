// Stands in for the SSH session engine of the commercial component toolkit. submit runs the request's text as a
// command on a com.github.mwiede:jsch exec channel: each output line goes to onData (code 0 for stdout, 1 for stderr,
// the SSH extended data type), the exit status to onExitStatus.
package FennoTia;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class SessionComponent extends SshSettings {
    public SessionComponent(SshSessionEvents events, Object owner) {
        super(events, owner);
    }

    public void setLocalPort(int v) { put("LocalPort", v); }
    public void setSecure(boolean v) { put("Secure", v); }

    public void submit(SessionRequest request) throws JweException {
        SshSessionEvents listener = (SshSessionEvents) events;
        if (request.name != null)
            listener.onRequest(request.requestId, request.name, request.history);
        ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
        int status = exec(request.data, new byte[0], out, err);
        out.toString(StandardCharsets.UTF_8).lines().forEach(line -> listener.onData(0, line));
        err.toString(StandardCharsets.UTF_8).lines().forEach(line -> listener.onData(1, line));
        listener.onExitStatus(status);
    }
}
