package FennoTia;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Builds column metadata rows from the field records of a metadata reply: addColumn sets the
 * column's name, type and flags on the record's Metadata and commits it as a row.
 */
public class MetadataBase {
  protected String catalog;
  protected String schema;
  protected boolean useDisplayNames = false;

  public MetadataBase(String catalog, String schema, boolean qualifiedNamesAreUnique) {
    this.catalog = catalog;
    this.schema = schema;
  }

  public void addColumn(Metadata metadata) throws ModelException {
    JsonObject record = metadata.getRecord();
    String tableName = record.get("metadata.name");
    String columnName = record.get("name");
    if (useDisplayNames) {
      tableName = StringUtils.firstNonEmpty(record.get("metadata.displayname"), tableName);
      columnName = StringUtils.firstNonEmpty(record.get("displayName"), columnName);
    }
    int sqlType = DataObjectTypes.toSqlType(StringUtils.defaultIfEmpty(record.get("type"), "string"));
    metadata.set("CatalogName", catalog);
    metadata.set("SchemaName", schema);
    metadata.set("TableName", tableName);
    metadata.set("ColumnName", columnName);
    metadata.set("DataTypeName", record.get("type"));
    metadata.set("Description", record.get("displayName"));
    metadata.set("other:supportedoperators", DataObjectTypes.getOperators(sqlType));
    metadata.commitRow();
  }

  /** The committed rows as column records, in order. */
  public static Record[] toRecords(List<Map<String, Object>> rows) {
    Record[] columns = new Record[rows.size()];
    for (int i = 0; i < columns.length; i++) {
      Map<String, Object> row = rows.get(i);
      Hashtable attributes = new Hashtable();
      for (Map.Entry<String, Object> e : row.entrySet())
        attributes.put(e.getKey(), e.getValue());
      attributes.put(ObjectTypeNames.LABEL, row.get("ColumnName"));
      String typeName = (String) row.get("DataTypeName");
      int type = DataObjectTypes.toSqlType(StringUtils.defaultIfEmpty(typeName, "string"));
      columns[i] = new Record(i, (String) row.get("CatalogName"), (String) row.get("SchemaName"), (String) row.get("TableName"),
          (String) row.get("TableName"), (String) row.get("ColumnName"), (String) row.get("ColumnName"), type, typeName, 0, 0,
          flag(row, "IsKey"), false, flag(row, "IsReadOnly"), !"false".equalsIgnoreCase((String) row.get("IsNullable")), true, false,
          flag(row, ObjectTypeNames.IS_HIDDEN), (String) row.get("Description"), null, attributes);
    }
    return columns;
  }

  private static boolean flag(Map<String, Object> row, String name) {
    return StringUtils.toBoolean((String) row.get(name), false);
  }
}
