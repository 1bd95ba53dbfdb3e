package FennoTia;

/**
 * One client session of the server: its id, signed-in user and current database.
 */
public class Session {
  public final int id;
  public final User user;
  public String database;
  private final java.util.List<Param> params = new java.util.ArrayList<Param>();

  public Session(int id, User user, String database) {
    this.id = id;
    this.user = user;
    this.database = database;
  }

  /** The statement parameter at the index. */
  public Param get(int index) {
    return params.get(index);
  }

  public int size() {
    return params.size();
  }
}
