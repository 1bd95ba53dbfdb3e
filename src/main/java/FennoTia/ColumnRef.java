package FennoTia;

/**
 * A column reference, optionally qualified by a table.
 */
public class ColumnRef extends FunctionContext
{
	private final String qualifier;
	private final String schema;
	private final TableRef target;

	public ColumnRef(String name)
	{
		this(null, name, null, null, false, null);
	}

	public ColumnRef(String name, String alias)
	{
		this(null, name, alias, null, alias != null, null);
	}

	public ColumnRef(TableRef table, String column)
	{
		this(table == null ? null : (table.getAlias() != null ? table.getAlias() : table.getName()), column, null,
			table == null ? null : table.getSchema(), false, table);
	}

	public ColumnRef(String table, String column, String alias)
	{
		this(table, column, alias, null, alias != null, table == null ? null : TableRef.fromTable(table).build());
	}

	public ColumnRef(String qualifier, String name, String alias, String schema, boolean aliased, TableRef target)
	{
		super(name, alias, aliased);
		this.qualifier = qualifier;
		this.schema = schema;
		this.target = target;
	}

	@Override
	public String getQualifier()
	{
		return qualifier;
	}

	@Override
	public String getSchema()
	{
		return schema;
	}

	/**
	 * The table the column was resolved to, or null.
	 */
	public TableRef getTarget()
	{
		return target;
	}

	@Override
	public TableRef getTable()
	{
		if (target != null || qualifier == null)
			return target;
		return TableRef.builder(null, schema, qualifier).build();
	}

	@Override
	public String toString()
	{
		return withAlias(qualifier == null ? getName() : qualifier + "." + getName());
	}
}
