package FennoTia;

import java.util.List;

/**
 * Takes the records of a query reply: each row of /json/data becomes a row of the statement's result
 * (committed on the session, named after the statement's columns), and the root record's status goes
 * to the page strategy.
 */
public class QueryResultListener implements RecordListener {
	private final PageStrategy strategy;
	private final Statement statement;

	public QueryResultListener(PageStrategy strategy, Statement statement) {
		this.strategy = strategy;
		this.statement = statement;
	}

	@Override
	public void onRecord(Metadata m) throws ModelException {
		JsonObject record = m.getRecord();
		if (record.find("returnedRows") >= 0) {
			onStatus(m);
			return;
		}
		List<FunctionContext> columns = statement.getQuery().getColumns();
		List<String> fields = record.getSchema();
		Metadata row = new Metadata(m);
		for (int i = 0; i < fields.size(); i++) {
			String name = fields.get(i);
			if (columns.size() == fields.size())
				name = columns.get(i).hasAlias() ? columns.get(i).getAlias() : columns.get(i).getName();
			row.set(name, record.get(fields.get(i)));
		}
		row.commitRow();
	}

	protected void onStatus(Metadata m) throws ModelException {
		strategy.onResult(new QueryStatusInfo(StringUtils.toInt(m.getString("returnedRows"), 0),
				StringUtils.toInt(m.getString("rowCount"), 0),
				StringUtils.isEqual(m.getString("completionStatus"), "Finished"), m.getString("queryId")));
	}
}
