package FennoTia;

public class PlanResult {
  public final long rowEstimate;
  public final String accessPlan;
  public final String statistics;

  public PlanResult(long rowEstimate, String accessPlan, String statistics) {
    this.rowEstimate = rowEstimate;
    this.accessPlan = accessPlan;
    this.statistics = statistics;
  }
}
