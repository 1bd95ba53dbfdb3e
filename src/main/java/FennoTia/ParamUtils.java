package FennoTia;

import java.util.List;

/**
 * Hands parameter batches to a prepared statement.
 */
public class ParamUtils {

    public static void setBatchSize(ParamBinder statement, int size) {
        statement.setBatchSize(size);
    }

    public static void addBatches(ParamBinder statement, List<QueryParams> batches) {
        statement.getBatches().addAll(batches);
    }
}
