package FennoTia;

/**
 * A binary expression other than a condition: a + b, a * b.
 */
public class OperandPair extends FunctionArgument
{
	private FunctionArgument left;
	private final String operator;
	private FunctionArgument right;

	public OperandPair(FunctionArgument left, String operator, FunctionArgument right)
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

	public String getOperator()
	{
		return operator;
	}

	@Override
	public Object clone()
	{
		OperandPair c = (OperandPair)super.clone();
		c.left = copy(left);
		c.right = copy(right);
		return c;
	}

	@Override
	public String toString()
	{
		return left + " " + operator + " " + right;
	}
}
