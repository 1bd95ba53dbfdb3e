package FennoTia;

/**
 * A select item (column, function call, literal, expression, subquery, wildcard).
 */
public abstract class FunctionContext extends FunctionArgument
{
	private final String name;
	private final String alias;
	private final boolean aliased;
	private Record column;

	protected FunctionContext(String name, String alias, boolean aliased)
	{
		this.name = name;
		this.alias = alias;
		this.aliased = aliased;
	}

	public String getName()
	{
		return name;
	}

	public String getAlias()
	{
		return alias;
	}

	public boolean hasAlias()
	{
		return aliased && alias != null;
	}

	public String getQualifier()
	{
		return null;
	}

	public String getSchema()
	{
		return null;
	}

	public TableRef getTable()
	{
		return null;
	}

	public String getColumnName()
	{
		return name;
	}

	/**
	 * The inner expression of a literal, expression or subquery item; null otherwise.
	 */
	public FunctionArgument getContent()
	{
		return null;
	}

	/**
	 * The value of the content; null without content.
	 */
	@Override
	public ValueData getValue()
	{
		return getContent() == null ? null : getContent().getValue();
	}

	public Record getColumn()
	{
		return column;
	}

	public String getLeftName()
	{
		return name;
	}

	public String getRightName()
	{
		return alias;
	}

	protected String withAlias(String text)
	{
		return hasAlias() ? text + " AS " + alias : text;
	}
}
