package FennoTia;

/**
 * Column list helpers of the ingest path.
 */
public class ColumnLists {

   /** The key columns of the list; read-only keys only when includeReadOnly. */
   public static ColumnList getKeyColumns(ColumnList columns, boolean includeReadOnly) {
      ColumnList<ColumnInfo> keys = new ColumnList<ColumnInfo>();
      for (int index = 0; index < columns.size(); ++index) {
         ColumnInfo column = columns.get(index);
         if (column.isPrimaryKey() && (includeReadOnly || !column.isReadOnly())) {
            keys.add(column);
         }
      }
      return keys;
   }
}
