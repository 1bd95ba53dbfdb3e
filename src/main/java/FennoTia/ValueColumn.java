package FennoTia;

/**
 * A column that stands for a literal value.
 */
public class ValueColumn extends ColumnRef
{
	private final TypedValue content;

	public ValueColumn(String alias, TypedValue content)
	{
		super(null, alias, alias, null, alias != null, null);
		this.content = content;
	}

	@Override
	public FunctionArgument getContent()
	{
		return content;
	}
}
