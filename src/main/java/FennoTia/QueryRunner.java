package FennoTia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Runs a SQL query on the Data 360 service (POST .../ssot/query-sql) and returns its rows, read by column name.
 */
public class QueryRunner {

   public static List<Row> query(String sql, JobContext connection) throws ModelException {
      SalesforceJsonConnection conn = new SalesforceJsonConnection(connection.getMetadata(), connection.getSettings());
      JsonWriter body = new JsonWriter();
      body.put("/json/sql", sql, ValueKind.STRING);
      conn.buildUrl(0, "/services/data/v66.0/ssot/query-sql");
      conn.setRequestBody(body.toString());
      conn.setSingleField("/json");
      List<Row> rows = new ArrayList<Row>();
      for (JsonObject reply : conn.query("post")) {
         try {
            ObjectMapper json = new ObjectMapper();
            JsonNode metadata = json.readTree(reply.getString("metadata"));
            for (JsonNode data : json.readTree(reply.getString("data"))) {
               Map<String, String> row = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
               for (int index = 0; index < metadata.size(); ++index) {
                  row.put(metadata.get(index).path("name").asText(), data.get(index).isNull() ? null : data.get(index).asText());
               }
               rows.add(row::get);
            }
         } catch (Exception ex) {
            throw Errors.wrap(ex);
         }
      }
      return rows;
   }
}
