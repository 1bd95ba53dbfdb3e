package FennoTia;

/**
 * Writes the SELECT a job runs on its staged rows.
 */
public class QueryBuilder {
   private final String table;

   private QueryBuilder(String table) {
      this.table = table;
   }

   public static QueryBuilder selectAll(String table) {
      return new QueryBuilder(table);
   }

   public String build() {
      return "SELECT * FROM [" + table.replace("]", "]]") + "]";
   }
}
