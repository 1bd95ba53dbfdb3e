package FennoTia;

/**
 * The server a request reaches: its users, databases and settings.
 */
public class Server {
  public final UserRegistry users = new UserRegistry();
  public final DatabaseList databases = new DatabaseList();
  public final ServerSettings settings = new ServerSettings();
}
