package FennoTia;

/**
 * What a connection carries for its errors and log lines: the logger and the session.
 */
public class ConnectionContext {
	public ConnectionLogger logger = new ConnectionLogger();
	public SessionInfo session = new SessionInfo();
}
