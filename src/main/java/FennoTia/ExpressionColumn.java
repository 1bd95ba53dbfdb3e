package FennoTia;

/**
 * A select item holding any expression: a + 1 AS s.
 */
public class ExpressionColumn extends FunctionContext
{
	private FunctionArgument content;

	public ExpressionColumn(String alias, FunctionArgument content, boolean aliased)
	{
		super(alias, alias, aliased);
		this.content = content;
	}

	@Override
	public FunctionArgument getContent()
	{
		return content;
	}

	@Override
	public Object clone()
	{
		ExpressionColumn c = (ExpressionColumn)super.clone();
		c.content = copy(content);
		return c;
	}

	@Override
	public String toString()
	{
		return withAlias(String.valueOf(content));
	}
}
