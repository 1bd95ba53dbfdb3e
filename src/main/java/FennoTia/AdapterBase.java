package FennoTia;

/**
 * Base of the adapters between the SQL engine and a data source.
 */
public class AdapterBase {
	protected String guardName;
	protected String suffix;

	public AdapterBase() {
	}

	public AdapterBase(String guardName, String suffix) {
		this.guardName = guardName;
		this.suffix = suffix;
	}

	public void open() throws Exception {
	}

	public void close() throws Exception {
	}

	public TableMeta[] getTables(String cat, String db, String pattern) throws Exception {
		return new TableMeta[0];
	}

	public TableMeta[] getViews(String cat, String db, String pattern) throws Exception {
		return new TableMeta[0];
	}

	public Record[] getColumns(String cat, String db, String table) throws Exception {
		return new Record[0];
	}

	public ProcInfo[] getProcedures(String catalog, String schema, String procPattern) throws Exception {
		return new ProcInfo[0];
	}

	public KeyInfo[] getKeys(String cat, String db) throws Exception {
		return new KeyInfo[0];
	}

	public QueryPlan prepare(Statement stmt) throws Exception {
		return new QueryPlan(stmt.getType() == OpType.SELECT);
	}

	public Result execute(QueryPlan plan, Session session) throws Exception {
		throw Errors.create("The adapter {0} runs no statements.", guardName);
	}

	public Result executeQuery(Statement stmt, Session session, int commit) throws Exception {
		return execute(prepare(stmt), session);
	}

	public int executeUpdate(Statement stmt, Session session) throws Exception {
		return execute(prepare(stmt), session).getUpdateCount();
	}

	public Result executeSql(String query, Session session) throws Exception {
		return executeQuery(Statement.parse(query, ParserSettings.defaults()), session, 0);
	}

	public Statement transform(Statement stmt, Session session) throws Exception {
		return stmt;
	}
}
