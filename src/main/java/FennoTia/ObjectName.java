package FennoTia;

/**
 * A table named by a statement, with its schema and, once looked up, its owner.
 */
public final class ObjectName {
  private final String name;
  private final String owner;

  private ObjectName(String name, String owner) {
    this.name = name;
    this.owner = owner;
  }

  public static ObjectName of(String name, String schema) {
    return new ObjectName(name, null);
  }

  ObjectName withOwner(String owner) {
    return new ObjectName(name, owner);
  }

  public String getName() {
    return name;
  }

  public String getOwner() {
    return owner;
  }
}
