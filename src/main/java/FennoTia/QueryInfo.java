package FennoTia;

/**
 * What the planner is given: the database that runs a statement, and the statement.
 */
public class QueryInfo {
  private final String database;

  public QueryInfo(String database, Statement statement) {
    this.database = database;
  }

  public String getDatabase() {
    return database;
  }
}
