package FennoTia;

/**
 * A query expression: a SELECT or a set operation of queries.
 */
public abstract class Request extends SqlNode
{
	protected Request()
	{
		super(null);
	}

	protected Request(NodeScope parent)
	{
		super(parent);
	}

	@Override
	public void accept(SqlVisitor visitor) throws Exception
	{
	}
}
