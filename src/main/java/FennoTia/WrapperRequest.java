package FennoTia;

/**
 * A statement that wraps another one (EXPLAIN, CACHE ...).
 */
public class WrapperRequest extends SqlNode
{
	public WrapperRequest(NodeScope parent)
	{
		super(parent);
	}

	@Override
	public void accept(SqlVisitor visitor) throws Exception
	{
	}
}
