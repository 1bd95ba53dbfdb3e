package FennoTia;

/**
 * A query operation: execute(...) takes the session (the request's Metadata, whose record holds the
 * OAuth values), its record as request options and the connection properties, then reads the rows.
 */
public abstract class QueryExecutor extends Operation implements ResultOwner {
	protected Metadata session;
	protected JsonObject requestOptions;
	protected ConnectionProps settings;

	@Override
	public void execute(Statement statement, Context context) throws ModelException {
		this.session = context.getMetadata();
		this.requestOptions = session.getRecord();
		this.settings = context.getConnectionProps();
		readRows(statement, context);
	}

	protected abstract void readRows(Statement statement, Context context) throws ModelException;
}
