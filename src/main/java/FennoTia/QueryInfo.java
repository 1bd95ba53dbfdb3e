package FennoTia;

/**
 * What the planner is given: the database that runs a statement, and the statement.
 */
public class QueryInfo {
  private final String database;
  private final Statement statement;

  public QueryInfo(String database, Statement statement) {
    this.database = database;
    this.statement = statement;
  }

  public String getDatabase() {
    return database;
  }

  public Statement getStatement() {
    return statement;
  }
}
