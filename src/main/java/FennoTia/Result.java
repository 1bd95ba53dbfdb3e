package FennoTia;

import java.util.List;
import java.util.Map;

/**
 * The result of a plan node: the column metadata, the rows (column name to value) and the update count.
 */
public class Result extends QueryResult
{
    private final Record[] metadata;
    private final List<Map<String, Object>> rows;
    private final int updateCount;
    private int position = -1;

    public Result(Record[] metadata, List<Map<String, Object>> rows, int updateCount)
    {
        this.metadata = metadata;
        this.rows = rows;
        this.updateCount = updateCount;
    }

    public Record[] getMetadata()
    {
        return metadata;
    }

    public int getUpdateCount()
    {
        return updateCount;
    }

    @Override
    public boolean next()
    {
        if (++position >= rows.size())
            return false;
        current = rows.get(position);
        return true;
    }
}
