package FennoTia;

public class PlanResponse extends Response {
  private final QueryPlan plan;

  public PlanResponse(ExecutionContext context, QueryPlan plan) {
    super(context);
    this.plan = plan;
  }

  public QueryPlan getPlan() {
    return plan;
  }
}
