package FennoTia;

/**
 * A table named by a statement, with its database and, once looked up, its owner.
 */
public final class ObjectName {
  private final String name;
  private final String database;
  private final String owner;

  private ObjectName(String name, String database, String owner) {
    this.name = name;
    this.database = database;
    this.owner = owner;
  }

  public static ObjectName of(String name, String database) {
    return new ObjectName(name, database, null);
  }

  ObjectName withOwner(String owner) {
    return new ObjectName(name, database, owner);
  }

  public String getName() {
    return name;
  }

  public String getDatabase() {
    return database;
  }

  public String getOwner() {
    return owner;
  }
}
