package FennoTia;

/**
 * The session of a connection: its id (null before one is opened).
 */
public class SessionInfo {
	public String id;
}
