package FennoTia;

/**
 * A select item "a IS [NOT] DISTINCT FROM b".
 */
public class DistinctFromColumn extends FunctionContext
{
	private FunctionArgument left;
	private FunctionArgument right;
	private final boolean not;

	public DistinctFromColumn(String alias, FunctionArgument left, FunctionArgument right, boolean not, boolean aliased)
	{
		super(alias, alias, aliased);
		this.left = left;
		this.right = right;
		this.not = not;
	}

	public FunctionArgument getLeft()
	{
		return left;
	}

	public FunctionArgument getRight()
	{
		return right;
	}

	public boolean isNot()
	{
		return not;
	}

	@Override
	public Object clone()
	{
		DistinctFromColumn c = (DistinctFromColumn)super.clone();
		c.left = copy(left);
		c.right = copy(right);
		return c;
	}
}
