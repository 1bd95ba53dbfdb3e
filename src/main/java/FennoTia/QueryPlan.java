package FennoTia;

/**
 * The plan of one query: the prepared plan node with its result columns and parameters,
 * or the plan report (row estimate, access plan, statistics) a server returns.
 */
public class QueryPlan {
  private Object node;
  private Object[] columns;
  private Object[] parameters;
  private int rows;
  private String accessPlan;
  private String statistics;

  public QueryPlan(boolean isSelect) {
  }

  public QueryPlan(int rows, String accessPlan, String statistics) {
    this.rows = rows;
    this.accessPlan = accessPlan;
    this.statistics = statistics;
  }

  public Object getNode() {
    return node;
  }

  public void setNode(Object node) {
    this.node = node;
  }

  public void setColumns(Object[] columns) {
    this.columns = columns;
  }

  public Object[] getColumns() {
    return columns;
  }

  public Object[] getParameters() {
    return parameters;
  }

  public void setParameters(Object[] parameters) {
    this.parameters = parameters;
  }

  public int getRows() {
    return rows;
  }

  public String getAccessPlan() {
    return accessPlan;
  }

  public String getStatistics() {
    return statistics;
  }
}
