package FennoTia;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The metadata of a Data 360 connection, read from the service once and kept: the objects of the
 * metadata-entities reply (tables, schema from the object type) with their fields (columns through
 * DataSourceColumnMetadata), and the ingest-API data streams, whose source, object, refresh mode and
 * category become the attributes SOURCE_NAME, OBJECT, WRITE_MODE and CATEGORY of their table.
 */
public class MetadataClient implements MetadataProvider {
  private final ConnectionProps props;
  private List<JsonObject> entities;
  private List<JsonObject> fields;
  private DataStreamCatalog streams;
  private final Hashtable<String, Record[]> columns = new Hashtable<String, Record[]>();

  public MetadataClient(ConnectionProps props) {
    this.props = props;
  }

  /** The request context: a Metadata holding the connection. */
  public Metadata newContext() {
    Metadata context = new Metadata();
    context.set("connection", props);
    return context;
  }

  /** The session record: the access token of the connection. */
  public JsonObject newSession() {
    JsonObject session = new JsonObject();
    session.put("OAuthAccessToken", props.get("OAuthAccessToken"));
    return session;
  }

  private synchronized void load() throws ModelException {
    if (entities != null)
      return;
    SalesforceJsonConnection conn = new SalesforceJsonConnection(newContext(), newSession());
    conn.buildUrl(0, "/services/data/v66.0/ssot/metadata-entities");
    conn.setFields("/json/metadata", "/json/metadata/fields");
    List<JsonObject> objects = new ArrayList<JsonObject>();
    List<JsonObject> objectFields = new ArrayList<JsonObject>();
    for (JsonObject record : conn.query("get")) {
      if (record.find("metadata.name") >= 0)
        objectFields.add(record);
      else
        objects.add(record);
    }
    DataStreamCatalog catalog = new DataStreamCatalog();
    Metadata context = newContext();
    context.set("ThrowMode", props.get("ThrowMode"));
    catalog.load(new Context(props, context), newSession());
    this.streams = catalog;
    this.fields = objectFields;
    this.entities = objects;
  }

  /** The tables whose schema and name match (SQL LIKE patterns; null or "%" match all). */
  public TableMeta[] getTables(String schemaPattern, String namePattern) throws ModelException {
    load();
    List<TableMeta> tables = new ArrayList<TableMeta>();
    for (JsonObject entity : entities) {
      if (matches(entity.get("entityType"), schemaPattern) && matches(entity.get("name"), namePattern))
        tables.add(toTable(entity));
    }
    return tables.toArray(new TableMeta[0]);
  }

  /** The table of that name (or display name), ignoring case; null if there is none. */
  public TableMeta getTable(String name) throws ModelException {
    load();
    for (JsonObject entity : entities) {
      if (StringUtils.equalsIgnoreCase(entity.get("name"), name) || StringUtils.equalsIgnoreCase(entity.get("displayName"), name))
        return toTable(entity);
    }
    return null;
  }

  /** The columns of a table, as DataSourceColumnMetadata describes its fields. */
  public Record[] getColumns(String table) throws ModelException {
    TableMeta meta = getTable(table);
    if (meta == null)
      return new Record[0];
    String name = meta.getAttribute(ObjectTypeNames.TABLE_NAME);
    Record[] cached = columns.get(name);
    if (cached != null)
      return cached;
    Metadata context = newContext();
    addColumns(name, context);
    Record[] result = MetadataBase.toRecords(context.getRows());
    columns.put(name, result);
    return result;
  }

  @Override
  public TableMeta[] getTables(String catalog, String schema, String table) throws ModelException {
    return getTables(schema, table);
  }

  @Override
  public Record[] getColumns(String catalog, String schema, String table) throws ModelException {
    return getColumns(table);
  }

  /** Commits a row for each column of the table to the context, as DataSourceColumnMetadata describes its fields. */
  public void addColumns(String table, Metadata context) throws ModelException {
    TableMeta meta = getTable(table);
    String name = meta.getAttribute(ObjectTypeNames.TABLE_NAME);
    DataSourceColumnMetadata builder = new DataSourceColumnMetadata(props, null, meta.getAttribute("Schema"), true);
    for (JsonObject field : fields) {
      if (StringUtils.equalsIgnoreCase(field.get("metadata.name"), name)) {
        Metadata m = new Metadata(context);
        m.setRecord(field);
        builder.addColumn(m);
      }
    }
  }

  private TableMeta toTable(JsonObject entity) throws ModelException {
    String name = entity.get("name");
    Hashtable attributes = new Hashtable();
    attributes.put(ObjectTypeNames.TABLE_NAME, name);
    attributes.put(ObjectTypeNames.LABEL, StringUtils.defaultString(entity.get("displayName"), name));
    attributes.put("Schema", StringUtils.defaultString(entity.get("entityType"), ObjectTypeNames.DATA_LAKE_OBJECT));
    putIfSet(attributes, ObjectTypeNames.CATEGORY, entity.get("category"));
    for (JsonObject field : fields) {
      if (StringUtils.equalsIgnoreCase(field.get("metadata.name"), name) && field.getInt("keyQualifier") > 0) {
        attributes.put(ObjectTypeNames.PRIMARY_KEY_COLUMN, field.get("name"));
        break;
      }
    }
    DataStreamInfo stream = streams.getStream(name);
    if (stream != null) {
      putIfSet(attributes, ObjectTypeNames.SOURCE_NAME, stream.getSource());
      putIfSet(attributes, ObjectTypeNames.OBJECT, stream.getObject());
      putIfSet(attributes, ObjectTypeNames.WRITE_MODE, stream.getRefreshMode());
      putIfSet(attributes, ObjectTypeNames.CATEGORY, stream.getCategory());
    }
    return new TableMeta(name, attributes);
  }

  private static void putIfSet(Hashtable attributes, String name, String value) {
    if (!StringUtils.isEmpty(value))
      attributes.put(name, value);
  }

  private static boolean matches(String value, String pattern) {
    if (pattern == null || pattern.equals("%"))
      return true;
    String regex = "\\Q" + pattern.toLowerCase().replaceAll("(?<!\\\\)%", "\\\\E.*\\\\Q").replaceAll("(?<!\\\\)_", "\\\\E.\\\\Q").replaceAll("\\\\([%_])", "$1") + "\\E";
    return value != null && value.toLowerCase().matches(regex);
  }
}
