package FennoTia;

/**
 * A foreign key: table.column referring to foreignTable.foreignColumn.
 */
public class KeyInfo
{
	private final String table;
	private final String column;
	private final String foreignTable;
	private final String foreignColumn;

	public KeyInfo(String table, String column, String foreignTable, String foreignColumn)
	{
		this.table = table;
		this.column = column;
		this.foreignTable = foreignTable;
		this.foreignColumn = foreignColumn;
	}

	public String getForeignTable()
	{
		return foreignTable;
	}

	public String getForeignColumn()
	{
		return foreignColumn;
	}

	/**
	 * The key column as an expression.
	 */
	public FunctionArgument getExpression()
	{
		return new ColumnRef(table, column, null);
	}
}
