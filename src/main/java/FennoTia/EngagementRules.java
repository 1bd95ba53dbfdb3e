package FennoTia;

/**
 * What the service takes for engagement objects: their key columns, the operators a column supports
 * (its "other:supportedoperators" list, from DataObjectTypes.getOperators) and the FROM items it can't run.
 */
public class EngagementRules
{
    /** The key columns of a table's columns; the primary key first when primaryFirst. */
    public static ColumnNames keyColumns(Record[] columns, boolean primaryFirst)
    {
        ColumnNames names = new ColumnNames();
        for (Record col : columns)
        {
            if (col.isPrimaryKey() || StringUtils.toBoolean(col.getAttribute("IsKey"), false))
            {
                if (primaryFirst && col.isPrimaryKey())
                    names.add(0, col.getName());
                else
                    names.add(col.getName());
            }
        }
        return names;
    }

    public static boolean supportsOperator(Record column, ComparisonOperator op)
    {
        String symbol = symbol(op);
        String supported = column.getAttribute("other:supportedoperators");
        if (symbol == null || supported == null)
            return false;
        for (String s : supported.split(","))
        {
            if (s.trim().equalsIgnoreCase(symbol))
                return true;
        }
        return false;
    }

    /** A FROM item the service can't run: a subquery or a table function. */
    public static boolean isUnsupported(TableRef table)
    {
        return table != null && (table.isSubquery() || table.getFunction() != null);
    }

    private static String symbol(ComparisonOperator op)
    {
        switch (op)
        {
            case EQUAL: return "=";
            case NOT_EQUAL: return "!=";
            case SMALLER: return "<";
            case SMALLER_EQUAL: return "<=";
            case BIGGER: return ">";
            case BIGGER_EQUAL: return ">=";
            case LIKE: return "LIKE";
            case IS: return "IS";
            case IS_NOT: return "IS_NOT";
            case IN: return "IN";
            default: return null;
        }
    }
}
