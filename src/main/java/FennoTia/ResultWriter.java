package FennoTia;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Both ends of a write job on the engine side: the rows of the statement, staged in an in-memory H2
 * database (SQL Server mode, so [names] work) where executeQuery reads them, and the result the job
 * reports (its columns and its rows).
 */
public class ResultWriter {
   public static final int DATA_ROW = 1;

   private final List columns = new ArrayList();
   private final List<Vector> rows = new ArrayList<Vector>();
   private Connection staging;

   public List getColumns() {
      return columns;
   }

   public ResultWriter getSchema() {
      return this;
   }

   public void setColumns(ColumnInfo[] fields) {
      columns.clear();
      for (ColumnInfo field : fields) {
         columns.add(field);
      }
   }

   public void writeRow(int kind, Vector values) {
      rows.add(values);
   }

   public List<Vector> getRows() {
      return rows;
   }

   /** Stores the rows of a statement as a table of that name. */
   public void stage(String table, String[] columnNames, List<String[]> values) throws ModelException {
      try {
         if (staging == null) {
            staging = DriverManager.getConnection("jdbc:h2:mem:;MODE=MSSQLServer");
         }
         StringBuilder create = new StringBuilder("CREATE TABLE ").append(quote(table)).append(" (");
         StringBuilder insert = new StringBuilder("INSERT INTO ").append(quote(table)).append(" VALUES (");
         for (int index = 0; index < columnNames.length; ++index) {
            create.append(index > 0 ? ", " : "").append(quote(columnNames[index])).append(" VARCHAR");
            insert.append(index > 0 ? ", ?" : "?");
         }
         staging.createStatement().execute("DROP TABLE IF EXISTS " + quote(table));
         staging.createStatement().execute(create.append(")").toString());
         try (PreparedStatement ps = staging.prepareStatement(insert.append(")").toString())) {
            for (String[] row : values) {
               for (int index = 0; index < columnNames.length; ++index) {
                  ps.setString(index + 1, row[index]);
               }
               ps.executeUpdate();
            }
         }
      } catch (SQLException ex) {
         throw Errors.wrap(ex);
      }
   }

   public ResultSetReader executeQuery(String sql) throws Exception {
      try (ResultSet rs = staging.createStatement().executeQuery(sql)) {
         ResultSetMetaData md = rs.getMetaData();
         String[] names = new String[md.getColumnCount()];
         for (int index = 0; index < names.length; ++index) {
            names[index] = md.getColumnLabel(index + 1);
         }
         List<String[]> values = new ArrayList<String[]>();
         while (rs.next()) {
            String[] row = new String[names.length];
            for (int index = 0; index < names.length; ++index) {
               row[index] = rs.getString(index + 1);
            }
            values.add(row);
         }
         return new ResultSetReader(names, values);
      }
   }

   private static String quote(String name) {
      return "[" + name.replace("]", "]]") + "]";
   }
}
