package FennoTia;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the metadata of the tables and columns a query names. prepare(query) records the query's
 * FROM items by alias (or name); enter(subquery) adds a query level whose FROM items are looked up
 * before the outer ones until leave(). The metadata comes from the MetadataProvider of the ResolverConfig.
 */
public class ColumnResolver
{
	private final MetadataProvider metadata;
	private final Deque<Map<String, TableRef>> scopes = new ArrayDeque<Map<String, TableRef>>();

	public ColumnResolver(ConnectionProps props, ResolverConfig config)
	{
		this.metadata = config == null ? null : config.getMetadata();
	}

	public void prepare(Request query)
	{
		scopes.clear();
		enter(query);
	}

	public void enter(Request query)
	{
		Map<String, TableRef> tables = new LinkedHashMap<String, TableRef>();
		if (query != null)
			addTable(tables, query.getSource());
		scopes.push(tables);
	}

	public void leave()
	{
		scopes.pop();
	}

	private void addTable(Map<String, TableRef> tables, TableRef table)
	{
		if (table == null)
			return;
		String key = table.getAlias() != null ? table.getAlias() : table.getName();
		if (key != null)
			tables.put(key.toLowerCase(), table);
		for (JoinClause join : table.getJoins())
			addTable(tables, join.getTable());
	}

	// the FROM item of that alias or name, from the innermost query level out
	private TableRef named(String key)
	{
		for (Map<String, TableRef> tables : scopes)
		{
			TableRef table = tables.get(key.toLowerCase());
			if (table != null)
				return table;
		}
		return null;
	}

	/**
	 * The FROM item a column belongs to: the one its qualifier names, else the first one that has the column,
	 * looking at the innermost query level first.
	 */
	public TableRef resolveTable(ColumnRef column) throws ModelException
	{
		if (column.getQualifier() != null)
			return named(column.getQualifier());
		for (Map<String, TableRef> tables : scopes)
		{
			for (TableRef table : tables.values())
			{
				if (find(table, column.getName()) != null)
					return table;
			}
		}
		return null;
	}

	/**
	 * The metadata of a column, or null when it is not known.
	 */
	public Record resolve(ColumnRef column) throws ModelException
	{
		TableRef table = resolveTable(column);
		return table == null ? null : find(table, column.getName());
	}

	/**
	 * The metadata of a table, or null; with byAlias, a name recorded by prepare stands for its table.
	 */
	public TableMeta getTableSummary(TableRef table, boolean byAlias) throws ModelException
	{
		if (byAlias && table.getName() != null && named(table.getName()) != null)
			table = named(table.getName());
		if (!table.isPhysical() || metadata == null)
			return null;
		try
		{
			TableMeta[] found = metadata.getTables(table.getCatalog(), table.getSchema(), table.getName());
			return found == null || found.length == 0 ? null : found[0];
		}
		catch (Exception e)
		{
			throw Errors.wrap(e);
		}
	}

	private Record find(TableRef table, String column) throws ModelException
	{
		if (!table.isPhysical() || metadata == null)
			return null;
		try
		{
			Record[] columns = metadata.getColumns(table.getCatalog(), table.getSchema(), table.getName());
			for (int i = 0; columns != null && i < columns.length; i++)
			{
				if (columns[i].getName().equalsIgnoreCase(column))
					return columns[i];
			}
			return null;
		}
		catch (Exception e)
		{
			throw Errors.wrap(e);
		}
	}
}
