package FennoTia;

/**
 * The status of a running query: its row count so far, whether it is done, its id.
 */
public class QueryStatus {
	private final int rowCount;
	private final boolean done;
	private final String queryId;

	public QueryStatus(int rowCount, boolean done, String queryId) {
		this.rowCount = rowCount;
		this.done = done;
		this.queryId = queryId;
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
