package FennoTia;

import java.util.ArrayList;
import java.util.List;

/**
 * One Ingest API job as the client knows it: its id, state and processing time, and the key values
 * of the rows uploaded to it, batch by batch.
 */
public class IngestWrapper {
   private String id;
   private String state;
   private long totalProcessingTime;
   private boolean failed;
   private boolean complete;
   private int batchCount;
   private final List<String[]> rows = new ArrayList<String[]>();

   public String getId() {
      return id;
   }

   public String getJobId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getState() {
      return state;
   }

   public void setState(String state) {
      this.state = state;
      refresh();
   }

   public void setTotalProcessingTime(long totalProcessingTime) {
      this.totalProcessingTime = totalProcessingTime;
   }

   /** Recomputes the flags from the state. */
   public void refresh() {
      failed = StringUtils.equalsIgnoreCase(state, "Failed");
      complete = failed || StringUtils.equalsIgnoreCase(state, "JobComplete") || StringUtils.equalsIgnoreCase(state, "Aborted");
   }

   public boolean hasFailed() {
      return failed;
   }

   public boolean isComplete() {
      return complete;
   }

   /** Adds the rows of one uploaded batch. */
   public void addRows(List<String[]> batch) {
      rows.addAll(batch);
      batchCount++;
   }

   public List<String[]> getRows() {
      return rows;
   }

   public int getBatchCount() {
      return batchCount;
   }

   /** The processing time in seconds (the server reports milliseconds). */
   public long getDuration() {
      return totalProcessingTime / 1000;
   }
}
