package FennoTia;

import java.util.List;

/**
 * A request JobRequest runs (and runs again on a transient failure), then closes.
 */
public interface BatchOperation {
   List<JsonObject> nextBatch() throws Exception;

   void closeJob() throws Exception;
}
