package FennoTia;

/**
 * A client request as the server receives it: its command kind and SQL text.
 */
public class QueryRequest {
  public static final int QUERY = 3;
  public static final int PREPARE = 22;

  private final int kind;
  private final String sql;

  public QueryRequest(int kind, String sql) {
    this.kind = kind;
    this.sql = sql;
  }

  public int getKind() {
    return kind;
  }

  public String getSql() {
    return sql;
  }

  public static String describe(int kind) {
    switch (kind) {
      case QUERY:
        return "Query";
      case PREPARE:
        return "Prepare";
      default:
        return "Command " + kind;
    }
  }
}
