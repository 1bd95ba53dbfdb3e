package FennoTia;

/**
 * The AbortIngestJob call: sets the job named by JobId to Aborted; a result row of JobId and State goes to the
 * call's rows.
 */
public class AbortIngestJobCommand extends Operation {

   public void execute(JobContext job) throws ModelException {
      Metadata call = job.getMetadata();
      IngestWrapper ingestJob = new IngestWrapper();
      ingestJob.setId(call.getString("JobId"));
      new IngestJob(ingestJob, call, job.getSettings()).setJobState(true);
      Metadata row = new Metadata(call);
      row.set("JobId", ingestJob.getJobId());
      row.set("State", ingestJob.getState());
      row.commitRow();
   }
}
