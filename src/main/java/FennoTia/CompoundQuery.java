package FennoTia;

/**
 * Two queries joined by a set operator (UNION, INTERSECT, EXCEPT).
 */
public class CompoundQuery extends Request
{
	private Request left;
	private Request right;
	private SetOperator operator = SetOperator.UNION;

	public CompoundQuery(Request left, NodeScope parent)
	{
		super(parent);
		this.left = left;
	}

	public Request getLeft()
	{
		return left;
	}

	public Request getRight()
	{
		return right;
	}

	public void setRight(Request right)
	{
		this.right = right;
	}

	public SetOperator getOperator()
	{
		return operator;
	}

	public void setOperator(SetOperator operator)
	{
		this.operator = operator;
	}

	/**
	 * The result columns are those of the left query.
	 */
	@Override
	public ExpressionList<FunctionContext> getColumns()
	{
		return left.getColumns();
	}

	@Override
	public Object clone()
	{
		CompoundQuery c = (CompoundQuery)super.clone();
		c.left = left == null ? null : (Request)left.clone();
		c.right = right == null ? null : (Request)right.clone();
		return c;
	}

	@Override
	public String toString()
	{
		return left + " " + operator.name().replace('_', ' ') + " " + right;
	}
}
