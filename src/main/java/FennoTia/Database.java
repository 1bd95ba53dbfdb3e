package FennoTia;

import java.util.HashMap;
import java.util.Map;

/**
 * A database of the server: its tables with their owners.
 */
public class Database {
  private final String name;
  private final Map<String, String> owners = new HashMap<>();

  public Database(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void addTable(String table, String owner) {
    owners.put(table.toLowerCase(), owner);
  }

  public String getOwner(String table) {
    return table == null ? null : owners.get(table.toLowerCase());
  }

  public QueryInfo extractInfo(Statement statement) {
    return new QueryInfo(name, statement);
  }
}
