package FennoTia;

/**
 * AND / OR of two conditions.
 */
public class LogicalCriteria extends Criteria
{
	private FunctionArgument left;
	private final LogicalOperator operator;
	private FunctionArgument right;

	public LogicalCriteria(FunctionArgument left, LogicalOperator operator, FunctionArgument right)
	{
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public FunctionArgument getLeft()
	{
		return left;
	}

	public FunctionArgument getRight()
	{
		return right;
	}

	public LogicalOperator getOperator()
	{
		return operator;
	}

	@Override
	public Object clone()
	{
		LogicalCriteria c = (LogicalCriteria)super.clone();
		c.left = copy(left);
		c.right = copy(right);
		return c;
	}

	@Override
	public String toString()
	{
		return "(" + left + (operator == LogicalOperator.And ? " AND " : " OR ") + right + ")";
	}
}
