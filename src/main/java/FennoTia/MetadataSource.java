package FennoTia;

/**
 * The tables of a metadata client, looked up by name (ignoring case).
 */
public class MetadataSource {
  private final MetadataClient client;

  public MetadataSource(MetadataClient client) {
    this.client = client;
  }

  public boolean hasTable(String name) throws ModelException {
    return client.getTable(name) != null;
  }

  public TableMeta getTable(String name) throws ModelException {
    return client.getTable(name);
  }
}
