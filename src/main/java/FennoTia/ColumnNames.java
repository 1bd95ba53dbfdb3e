package FennoTia;

import java.util.ArrayList;

/**
 * An ordered list of column names.
 */
public class ColumnNames extends ArrayList<String>
{
    public String nameAt(int index)
    {
        return index < size() ? get(index) : null;
    }
}
