package FennoTia;

import java.io.IOException;
import java.util.List;

/**
 * Runs one request of an ingest job: calls nextBatch, and again (up to 3 retries) when it fails with an
 * I/O error or a 5xx reply; then closeJob.
 */
public class JobRequest {
   private static final int MAX_RETRIES = 3;
   private final BatchOperation operation;

   public JobRequest(ConnectionProps props, BatchOperation operation) {
      this.operation = operation;
   }

   public List<JsonObject> execute(boolean retry) throws ModelException {
      try {
         for (int attempt = 0; ; attempt++) {
            try {
               return operation.nextBatch();
            } catch (Exception ex) {
               if (!retry || attempt >= MAX_RETRIES || !isTransient(ex)) {
                  throw Errors.wrap(ex);
               }
            }
         }
      } finally {
         try {
            operation.closeJob();
         } catch (Exception ex) {
            throw Errors.wrap(ex);
         }
      }
   }

   private static boolean isTransient(Exception ex) {
      if (ex instanceof IOException || ex.getCause() instanceof IOException) {
         return true;
      }
      return ex instanceof CodedException && ((CodedException)ex).getCode() >= 500 && ((CodedException)ex).getCode() < 600;
   }
}
