package FennoTia;

/**
 * A table named by a statement, with its schema and, once looked up, its owner.
 */
public final class ObjectName {
  private final String name;
  private final String schema;
  private final String owner;

  private ObjectName(String name, String schema, String owner) {
    this.name = name;
    this.schema = schema;
    this.owner = owner;
  }

  public static ObjectName of(String name, String schema) {
    return new ObjectName(name, schema, null);
  }

  ObjectName withOwner(String owner) {
    return new ObjectName(name, schema, owner);
  }

  public String getName() {
    return name;
  }

  public String getSchema() {
    return schema;
  }

  public String getOwner() {
    return owner;
  }
}
