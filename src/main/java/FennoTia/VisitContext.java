package FennoTia;

/**
 * State of one pass: the query being visited.
 */
public class VisitContext
{

	public VisitContext(SqlNode query)
	{
	}

	public static VisitContext forQuery(SqlNode query)
	{
		return new VisitContext(query);
	}
}
