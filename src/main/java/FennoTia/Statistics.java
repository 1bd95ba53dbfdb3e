package FennoTia;

/**
 * Counters kept in the session.
 */
public class Statistics {
   public static final String ROWS_UPLOADED = "RowsUploaded";

   /** Adds the rows a job uploaded to the session's RowsUploaded count. */
   public static void recordUploaded(Metadata session, int rows) {
      session.set(ROWS_UPLOADED, StringUtils.toLong(session.getString(ROWS_UPLOADED)) + rows);
   }
}
