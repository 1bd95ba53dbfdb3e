package FennoTia;

/**
 * Gives the columns a query reads: its select items, with a * expanded to the table's selectable columns.
 */
public class ColumnProviderBase
{
    public ColumnList<FunctionContext> columnsFor(
        ConfigContext config, MetadataProvider meta, SqlNode query)
        throws Exception
    {
        ColumnList<FunctionContext> columnList = new ColumnList<FunctionContext>();
        TableRef table = query.getSource() == null ? null : query.getSource().baseTable();
        for (FunctionContext item : query.getColumns())
        {
            if (item instanceof WildcardColumn && table != null)
            {
                for (Record col : meta.getColumns(table.getCatalog(), table.getSchema(), table.getName()))
                {
                    if (col.isSelectable())
                        columnList.add(new ColumnRef(col.getName(), col.getName()));
                }
            }
            else
            {
                columnList.add(item);
            }
        }
        return columnList;
    }
}
