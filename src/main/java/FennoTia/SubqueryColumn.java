package FennoTia;

/**
 * A scalar subquery as a select item.
 */
public class SubqueryColumn extends FunctionContext
{
	private Subquery content;

	public SubqueryColumn(String alias, boolean aliased, Subquery content)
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
		SubqueryColumn c = (SubqueryColumn)super.clone();
		c.content = (Subquery)copy(content);
		return c;
	}

	@Override
	public String toString()
	{
		return withAlias(String.valueOf(content));
	}
}
