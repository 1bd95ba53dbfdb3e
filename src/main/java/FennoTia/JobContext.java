package FennoTia;

import java.util.ArrayList;

/**
 * What a write job runs with: the connection properties, the session (Metadata, "connection" holding
 * the properties), the request settings record (OAuthAccessToken), the tables it may write and the
 * ResultWriter that stages its rows and takes its result.
 */
public class JobContext extends Context {
   private final JsonObject settings;
   private final TableInfo[] tables;
   private final ResultWriter resultWriter = new ResultWriter();

   public JobContext(ConnectionProps props, Metadata session, JsonObject settings, TableInfo... tables) {
      super(props, session);
      this.settings = settings;
      this.tables = tables;
   }

   public String getProperty(String name) {
      return getConnectionProps().get(name);
   }

   public JsonObject getSettings() {
      return settings;
   }

   public ResultWriter getResultWriter() {
      return resultWriter;
   }

   /** The tables of that name (ignoring case); catalog and schema match when given. */
   public TableInfo[] getTables(String catalog, String schema, String name) {
      ArrayList<TableInfo> found = new ArrayList<TableInfo>();
      for (TableInfo table : tables) {
         if (StringUtils.equalsIgnoreCase(table.getTableName(), name)
               && (catalog == null || StringUtils.equalsIgnoreCase(catalog, table.getCatalog()))
               && (schema == null || StringUtils.equalsIgnoreCase(schema, table.getSchema()))) {
            found.add(table);
         }
      }
      return found.toArray(new TableInfo[0]);
   }

   public TableInfo getTable(String name) throws ModelException {
      TableInfo[] found = getTables(null, null, name);
      if (found.length == 0) {
         throw Errors.create("Unknown table [{0}].", name);
      }
      return found[0];
   }
}
