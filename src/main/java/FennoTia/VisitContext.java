package FennoTia;

/**
 * State of one pass: the query being visited.
 */
public class VisitContext
{
	private final SqlNode query;

	public VisitContext(SqlNode query)
	{
		this.query = query;
	}

	public static VisitContext forQuery(SqlNode query)
	{
		return new VisitContext(query);
	}

	public SqlNode getQuery()
	{
		return query;
	}
}
