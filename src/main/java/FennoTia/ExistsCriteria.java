package FennoTia;

public class ExistsCriteria extends Criteria
{
	private Request query;

	public ExistsCriteria(Request query)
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
		ExistsCriteria c = (ExistsCriteria)super.clone();
		c.query = query == null ? null : (Request)query.clone();
		return c;
	}

	@Override
	public String toString()
	{
		return "EXISTS (" + query + ")";
	}
}
