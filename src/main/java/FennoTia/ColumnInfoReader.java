package FennoTia;

/**
 * Turns result metadata into the ColumnInfo of a plan.
 */
public class ColumnInfoReader
{
    public static ColumnInfo[] read(Record[] metadata)
    {
        ColumnInfo[] columns = new ColumnInfo[metadata.length];
        for (int i = 0; i < metadata.length; i++)
        {
            Record c = metadata[i];
            columns[i] = new ColumnInfo(c.getLabel(), c.getDataType(), c.getColumnSize(), c.isPrimaryKey(), c.isNullable(), c.isReadOnly(), c.getAttributes());
        }
        return columns;
    }
}
