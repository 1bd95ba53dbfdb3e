package FennoTia;

/**
 * Schema metadata the rewriters and rules read.
 */
public interface MetadataProvider
{
	Record[] getColumns(String catalog, String schema, String table) throws Exception;

	default TableMeta[] getTables(String catalog, String schema, String table) throws Exception
	{
		return new TableMeta[0];
	}

	default Record[] getTableColumns(String catalog, String schema, String table, String tableType) throws Exception
	{
		return getColumns(catalog, schema, table);
	}
}
