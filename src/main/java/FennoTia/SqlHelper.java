package FennoTia;

/**
 * The FROM item of the query that Visitor is walking on this thread.
 */
public class SqlHelper
{
	private static final ThreadLocal<TableRef> CURRENT = new ThreadLocal<TableRef>();

	public static TableRef currentTable()
	{
		return CURRENT.get();
	}

	static TableRef setCurrentTable(TableRef table)
	{
		TableRef old = CURRENT.get();
		CURRENT.set(table);
		return old;
	}
}
