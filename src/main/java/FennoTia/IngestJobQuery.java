package FennoTia;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

/**
 * SELECT on the IngestJobs table: GET the URL IngestJobsQuery builds (the job list, or one job by Id)
 * on the tenant base; the jobs become the result rows.
 */
public class IngestJobQuery extends Operation {
   public static final String TABLE_NAME = "IngestJobs";

   /** The columns and the JSON fields (URL parameter names) they come from; Id and State are filters of the service. */
   private static final String[][] COLUMNS = {
      {"Id", "id"}, {"Object", null}, {"SourceName", null}, {"Operation", null}, {"State", "state"},
      {"ContentType", null}, {"CreatedDate", null}, {"TotalProcessingTime", null}};

   static TableInfo table() {
      ColumnInfo[] columns = new ColumnInfo[COLUMNS.length];
      for (int index = 0; index < columns.length; ++index) {
         Hashtable attributes = new Hashtable();
         if (COLUMNS[index][1] != null) {
            attributes.put(ObjectTypeNames.URL_PARAM_NAME, COLUMNS[index][1]);
         }
         columns[index] = new ColumnInfo(COLUMNS[index][0], Types.VARCHAR, 255, index == 0, index != 0, true, attributes);
      }
      return new TableInfo(null, null, TABLE_NAME, columns, null);
   }

   public void execute(Statement stmt, JobContext job) throws ModelException {
      TableInfo table = table();
      IngestJobsQuery query = new IngestJobsQuery(job.getConnectionProps(), stmt, table);
      SalesforceJsonConnection connection = new SalesforceJsonConnection(job.getMetadata(), job.getSettings());
      connection.buildUrl(1, query.getUrl());
      connection.setSingleField(query.hasIdFilter() ? "/json" : "/json/data");
      ResultWriter result = job.getResultWriter();
      result.setColumns(table.getColumns());
      for (JsonObject record : connection.query("get")) {
         Vector row = new Vector();
         for (ColumnInfo column : table.getColumns()) {
            row.add(record.getString(column.getName()));
         }
         result.writeRow(ResultWriter.DATA_ROW, row);
      }
   }
}
