package FennoTia;

/**
 * A subquery used as an expression.
 */
public class Subquery extends FunctionArgument
{
	private Request query;

	public Subquery(Request query)
	{
		this.query = query;
	}

	public Request getQuery()
	{
		return query;
	}

	@Override
	public Object clone()
	{
		Subquery c = (Subquery)super.clone();
		c.query = query == null ? null : (Request)query.clone();
		return c;
	}

	@Override
	public String toString()
	{
		return "(" + query + ")";
	}
}
