package FennoTia;

/**
 * A parsed statement: wraps one root node.
 */
public class Statement
{
	private final SqlNode query;

	/**
	 * Wraps a deep copy of the node, so that rewriting this statement leaves the node as it is.
	 */
	public Statement(SqlNode query)
	{
		this.query = query == null ? null : (SqlNode)query.clone();
	}

	/**
	 * Parses SQL text into a statement (queries and writes).
	 */
	public static Statement parse(String sql, ParserSettings settings)
	{
		return new StatementParser().parse(sql);
	}

	public SqlNode getQuery()
	{
		return query;
	}

	/**
	 * The query of a SELECT statement; null for any other statement.
	 */
	public Request getSelect()
	{
		return query instanceof Request ? (Request)query : null;
	}

	public OpType getType()
	{
		if (query instanceof Request)
			return OpType.SELECT;
		if (query instanceof DmlRequest)
			return ((DmlRequest)query).getType();
		return OpType.OTHER;
	}

	/**
	 * The name of the table the statement reads or writes.
	 */
	public String getTarget()
	{
		return query == null || query.getSource() == null ? null : query.getSource().getName();
	}

	public String getSchema()
	{
		return query == null || query.getSource() == null ? null : query.getSource().getSchema();
	}

	public String getCatalog()
	{
		return query == null || query.getSource() == null ? null : query.getSource().getCatalog();
	}

	@Override
	public String toString()
	{
		return String.valueOf(query);
	}
}
