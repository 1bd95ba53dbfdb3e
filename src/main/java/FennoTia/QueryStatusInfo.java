package FennoTia;

/**
 * The status of a query as its first reply gives it: rows returned so far, total rows, whether it is done, its id.
 */
public class QueryStatusInfo {
	private final int processedRows;
	private final int rowCount;
	private final boolean done;
	private final String queryId;

	public QueryStatusInfo(int processedRows, int rowCount, boolean done, String queryId) {
		this.processedRows = processedRows;
		this.rowCount = rowCount;
		this.done = done;
		this.queryId = queryId;
	}

	public int getProcessedRows() {
		return processedRows;
	}

	public int getRowCount() {
		return rowCount;
	}

	public boolean isDone() {
		return done;
	}

	public String getQueryId() {
		return queryId;
	}
}
