package FennoTia;

/**
 * Looks up the objects of the current database.
 */
public class MetadataHelper {
  private final ExecutionContext context;

  public MetadataHelper(ExecutionContext context) {
    this.context = context;
  }

  public ObjectName lookup(ObjectName name) {
    DatabaseEntry entry = context.hasCurrentDatabase() ? context.getDatabases().find(context.getCurrentDatabase()) : null;
    return name.withOwner(entry == null ? null : entry.getDatabase().getOwner(name.getName()));
  }
}
