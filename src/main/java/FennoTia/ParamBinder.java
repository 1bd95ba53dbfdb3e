package FennoTia;

import java.util.ArrayList;
import java.util.List;

/**
 * A prepared DML statement: its text, the batch size and the parameter batches it runs with.
 */
public class ParamBinder {
    private String sql;
    private int batchSize;
    private final List<QueryParams> batches = new ArrayList<QueryParams>();

    public QueryParams createParams() {
        return new QueryParams();
    }

    public void bind(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public List<QueryParams> getBatches() {
        return batches;
    }
}
