package FennoTia;

/**
 * A table and column that a key refers to.
 */
class Target
{
	private final String table;
	private final String column;

	public Target(String table, String column)
	{
		this.table = table;
		this.column = column;
	}

	public String tableName()
	{
		return table;
	}

	public String columnName()
	{
		return column;
	}
}
