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

	/**
	 * The alias of the FROM item; null without one.
	 */
	public String getAlias()
	{
		return getSource() == null ? null : getSource().getAlias();
	}

	@Override
	public void accept(SqlVisitor visitor) throws Exception
	{
	}
}
