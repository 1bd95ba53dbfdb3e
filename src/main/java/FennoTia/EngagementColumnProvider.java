package FennoTia;

public class EngagementColumnProvider extends ColumnProviderBase
{
    @Override
    public ColumnList<RefExpression> columnsFor(
        ConfigContext config, MetadataProvider meta, Query query)
        throws Exception
    {
        TableRef tblName = query.table().baseTable();
        TableMeta[] metaTblArray = meta.getTables(
            tblName.catalog(), tblName.schema(), tblName.name());

        if (metaTblArray.length > 0)
        {
            TableMeta metaTbl = metaTblArray[0];
            if (StringUtils.areEqual(
                    metaTbl.attribute(ObjectTypeNames.CATEGORY),
                    "engagement"
                    ))
            {
                return engagementColumns(meta, tblName);
            }
        }

        return super.columnsFor(config, meta, query);
    }

    private ColumnList<RefExpression> engagementColumns(
        MetadataProvider meta, TableRef tblName) throws Exception
    {
        ColumnList<RefExpression> columnList = new ColumnList<RefExpression>();
        for (ColumnDef colMeta : meta.getColumns(tblName.catalog(),
                tblName.schema(), tblName.name()))
        {
            String colName = colMeta.getName();
            if (colMeta.isSelectable())
            {
                if (!StringUtils.toBoolean(
                        colMeta.attribute(ObjectTypeNames.HIDDEN), false))
                {
                    columnList.add(new ColumnRef(colName, colName));
                }
            }
        }

        return columnList;
    }
}
