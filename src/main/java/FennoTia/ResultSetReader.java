package FennoTia;

import java.util.List;

/**
 * Rows read from a query, held in memory, with a cursor: before the first row at 0, on row n (1-based)
 * after n calls of next().
 */
public class ResultSetReader {
   private final String[] columnNames;
   private final List<String[]> rows;
   private int position;

   public ResultSetReader(String[] columnNames, List<String[]> rows) {
      this.columnNames = columnNames;
      this.rows = rows;
   }

   public String[] getColumnNames() {
      return columnNames;
   }

   public int getRowCount() {
      return rows.size();
   }

   public boolean next() {
      if (position >= rows.size()) {
         return false;
      }
      position++;
      return true;
   }

   public int getPosition() {
      return position;
   }

   /** Puts the cursor on row n (0: before the first row). */
   public void seek(int n) {
      position = Math.max(0, Math.min(n, rows.size()));
   }

   /** The index of the column (ignoring case), -1 when there is none. */
   public int findColumn(String name) {
      return StringUtils.indexOf(columnNames, name);
   }

   /** The value of the column in the current row. */
   public String getValue(int index) {
      return rows.get(position - 1)[index];
   }
}
