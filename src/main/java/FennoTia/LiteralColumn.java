package FennoTia;

/**
 * A literal select item: 'x' AS k.
 */
public class LiteralColumn extends FunctionContext implements ConstantExpression
{
	private TypedValue content;

	public LiteralColumn(String alias, TypedValue content, boolean aliased)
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
		LiteralColumn c = (LiteralColumn)super.clone();
		c.content = (TypedValue)copy(content);
		return c;
	}

	@Override
	public String toString()
	{
		return withAlias(String.valueOf(content));
	}
}
