package FennoTia;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A table a job writes: its name, its columns and its attributes (SOURCE_NAME and OBJECT name the
 * Ingest API source and object the table is fed through).
 */
public class TableInfo implements JobParams {
   private final String catalog;
   private final String schema;
   private final String name;
   private final ColumnInfo[] columns;
   private final Hashtable attributes;

   public TableInfo(String catalog, String schema, String name, ColumnInfo[] columns, Hashtable attributes) {
      this.catalog = catalog;
      this.schema = schema;
      this.name = name;
      this.columns = columns;
      this.attributes = attributes == null ? new Hashtable() : attributes;
   }

   @Override
   public String getValue(String attribute) {
      Object value = attributes.get(attribute);
      return value == null ? null : value.toString();
   }

   public String getCatalog() {
      return catalog;
   }

   public String getSchema() {
      return schema;
   }

   public String getTableName() {
      return name;
   }

   public String formatName(NameFormat format) {
      return format == NameFormat.PLAIN && !StringUtils.isEmpty(schema) ? schema + "." + name : name;
   }

   public ColumnInfo[] getColumns() {
      return columns;
   }

   public ColumnInfo getColumn(String columnName) throws ModelException {
      for (ColumnInfo column : columns) {
         if (StringUtils.equalsIgnoreCase(column.getName(), columnName)) {
            return column;
         }
      }
      throw Errors.create("Unknown column [{0}] in table [{1}].", columnName, name);
   }

   public boolean containsKey(String columnName) {
      for (ColumnInfo column : columns) {
         if (StringUtils.equalsIgnoreCase(column.getName(), columnName)) {
            return true;
         }
      }
      return false;
   }

   public ColumnInfo[] getKeyColumns() {
      ArrayList<ColumnInfo> keys = new ArrayList<ColumnInfo>();
      for (ColumnInfo column : columns) {
         if (column.isPrimaryKey()) {
            keys.add(column);
         }
      }
      return keys.toArray(new ColumnInfo[0]);
   }

   public int getKeyCount() {
      return getKeyColumns().length;
   }

   public String getKeyName(int index) {
      return getKeyColumns()[index].getName();
   }

   /** The table with the columns a write binds: read-only ones only when includeReadOnly. */
   public TableInfo writable(boolean includeReadOnly) {
      ArrayList<ColumnInfo> kept = new ArrayList<ColumnInfo>();
      for (ColumnInfo column : columns) {
         if (includeReadOnly || !column.isReadOnly()) {
            kept.add(column);
         }
      }
      return new TableInfo(catalog, schema, name, kept.toArray(new ColumnInfo[0]), attributes);
   }
}
