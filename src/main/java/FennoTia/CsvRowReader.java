package FennoTia;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the staged rows of a job's target table as CSV lines, the header and values written by the
 * operation. A line read but not yet put into a batch stays pending for the next batch. The key values
 * of the rows of the current batch are kept (getBatchRows) to report them.
 */
public class CsvRowReader {
   private final BulkUploadOperation operation;
   private final ResultSetReader rows;
   private final List<String[]> batchRows = new ArrayList<String[]>();
   private ColumnList metadata;
   private ColumnList keyColumns;
   private boolean pending;

   public CsvRowReader(ResultWriter source, BulkUploadOperation operation, TableInfo table, String targetTable) throws ModelException {
      this.operation = operation;
      try {
         this.rows = source.executeQuery(QueryBuilder.selectAll(targetTable).build());
      } catch (Exception ex) {
         throw Errors.wrap(ex, Errors.QUERY_ERROR);
      }
   }

   public void setMetadata(ColumnList metadata, ColumnList keyColumns) {
      this.metadata = metadata;
      this.keyColumns = keyColumns;
   }

   public boolean hasNext() {
      return pending || rows.getPosition() < rows.getRowCount();
   }

   /** Starts a new batch. */
   public void reset() {
      batchRows.clear();
   }

   public String getHeader() throws ModelException {
      StringBuilder line = new StringBuilder();
      for (String name : rows.getColumnNames()) {
         line.append(line.length() > 0 ? "," : "").append(operation.formatColumn(column(name)));
      }
      return line.toString();
   }

   /** The CSV line of the next row; it stays pending until accept(). */
   public String nextLine() throws ModelException {
      if (!pending) {
         rows.next();
         pending = true;
      }
      StringBuilder line = new StringBuilder();
      String[] names = rows.getColumnNames();
      for (int index = 0; index < names.length; ++index) {
         line.append(index > 0 ? "," : "").append(operation.formatValue(value(names[index], index)));
      }
      return line.toString();
   }

   /** Puts the pending row into the current batch. */
   public void accept() throws ModelException {
      String[] keys = new String[keyColumns.size()];
      for (int index = 0; index < keys.length; ++index) {
         int column = rows.findColumn(keyColumns.getName(index));
         keys[index] = column < 0 ? null : operation.formatValue(value(keyColumns.getName(index), column));
      }
      batchRows.add(keys);
      pending = false;
   }

   /** The rows not yet uploaded, the pending one first. */
   public ResultSetReader getCursor() {
      if (pending) {
         rows.seek(rows.getPosition() - 1);
         pending = false;
      }
      return rows;
   }

   public List<String[]> getBatchRows() {
      return batchRows;
   }

   public int getRowIndex() {
      return rows.getPosition();
   }

   public void seekTo(int index) {
      rows.seek(index);
   }

   /** Ends the batch; with discardPending the pending row is read again by the next batch. */
   public void finishBatch(boolean discardPending) {
      if (discardPending) {
         pending = false;
      }
   }

   private ColumnInfo column(String name) {
      for (int index = 0; index < metadata.size(); ++index) {
         if (StringUtils.equalsIgnoreCase(metadata.getName(index), name)) {
            return metadata.get(index);
         }
      }
      return new ColumnInfo(name, Types.VARCHAR, 255);
   }

   private ColumnValue value(String name, int index) {
      ColumnValue value = new ColumnValue();
      value.setName(name);
      value.setColumn(column(name));
      value.setValue(rows.getValue(index));
      return value;
   }
}
