package FennoTia;

/**
 * Works out the row estimate, access plan and statistics of a query.
 */
public interface QueryPlanner {
  PlanResult plan(int sessionId, String user, QueryInfo info) throws Exception;
}
