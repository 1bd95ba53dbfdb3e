package FennoTia;

/**
 * "*" or "t.*" in a select list.
 */
public class WildcardColumn extends FunctionContext
{
	private final TableRef table;

	public WildcardColumn()
	{
		this(null);
	}

	public WildcardColumn(TableRef table)
	{
		super("*", null, false);
		this.table = table;
	}

	@Override
	public TableRef getTable()
	{
		return table;
	}

	@Override
	public String getQualifier()
	{
		return table == null ? null : (table.getAlias() != null ? table.getAlias() : table.getName());
	}

	@Override
	public String toString()
	{
		return table == null ? "*" : getQualifier() + ".*";
	}
}
