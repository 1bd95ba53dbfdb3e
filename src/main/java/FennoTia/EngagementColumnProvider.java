package FennoTia;

public class EngagementColumnProvider extends ColumnProviderBase
{
    @Override
    public ColumnList<FunctionContext> columnsFor(
        ConfigContext config, MetadataProvider meta, SqlNode query)
        throws Exception
    {
        TableRef table = query.getSource().baseTable();
        TableMeta[] metaTblArray = meta.getTables(
            table.getCatalog(), table.getSchema(), table.getName());

        if (metaTblArray.length > 0)
        {
            TableMeta metaTbl = metaTblArray[0];
            if (StringUtils.areEqual(
                    metaTbl.getAttribute(ObjectTypeNames.CATEGORY),
                    "engagement"
                    ))
            {
                return engagementColumns(meta, table);
            }
        }

        return super.columnsFor(config, meta, query);
    }

    private ColumnList<FunctionContext> engagementColumns(
        MetadataProvider meta, TableRef table) throws Exception
    {
        ColumnList<FunctionContext> columnList = new ColumnList<FunctionContext>();
        for (Record colMeta : meta.getColumns(table.getCatalog(),
                table.getSchema(), table.getName()))
        {
            String colName = colMeta.getName();
            if (colMeta.isSelectable())
            {
                if (!StringUtils.toBoolean(
                        colMeta.getAttribute(ObjectTypeNames.IS_HIDDEN), false))
                {
                    columnList.add(new ColumnRef(colName, colName));
                }
            }
        }

        return columnList;
    }
}
