package FennoTia;

/**
 * Takes the records of a /rows page: its rows into the statement's result, and the number of rows returned.
 */
public class RowsResultListener extends QueryResultListener {
	private int returnedRows;

	public RowsResultListener(Statement statement) {
		super(null, statement);
	}

	@Override
	protected void onStatus(Metadata m) {
		returnedRows = StringUtils.toInt(m.getString("returnedRows"), 0);
	}

	public int getReturnedRows() {
		return returnedRows;
	}
}
