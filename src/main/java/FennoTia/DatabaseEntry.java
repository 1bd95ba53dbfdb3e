package FennoTia;

public class DatabaseEntry {
  private final Database database;

  public DatabaseEntry(Database database) {
    this.database = database;
  }

  public Database getDatabase() {
    return database;
  }
}
