package FennoTia;

/**
 * Looks up objects in their own database (the current one when the name gives none).
 */
public class MetadataHelper {
  private final ExecutionContext context;

  public MetadataHelper(ExecutionContext context) {
    this.context = context;
  }

  public ObjectName lookup(ObjectName name) {
    DatabaseEntry entry = context.getDatabases().find(name.getDatabase() != null ? name.getDatabase() : context.getCurrentDatabase());
    return name.withOwner(entry == null ? null : entry.getDatabase().getOwner(name.getName()));
  }
}
