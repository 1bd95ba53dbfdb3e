package FennoTia;

/**
 * One client session of the server: its id, signed-in user and current database.
 */
public class Session {
  public final int id;
  public final User user;
  public String database;

  public Session(int id, User user, String database) {
    this.id = id;
    this.user = user;
    this.database = database;
  }
}
