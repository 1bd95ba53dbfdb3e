package FennoTia;

/**
 * One ORDER BY entry.
 */
public class OrderItem implements Cloneable
{
	private FunctionArgument expression;
	private final boolean descending;

	public OrderItem(FunctionArgument expression, boolean descending)
	{
		this.expression = expression;
		this.descending = descending;
	}

	public FunctionArgument getExpression()
	{
		return expression;
	}

	public boolean isDescending()
	{
		return descending;
	}

	@Override
	public Object clone()
	{
		return new OrderItem(FunctionArgument.copy(expression), descending);
	}

	@Override
	public String toString()
	{
		return expression + (descending ? " DESC" : "");
	}
}
