package FennoTia;

import java.util.Hashtable;
import java.util.List;

/**
 * The rows of a metadata table, read one at a time, plus the columns of the tables the query names by alias.
 */
public class MetadataResultSet extends QueryResult {
    private final List rows;
    private int position = -1;

    public MetadataResultSet(ConnectionProps connection, Request request, List rows) {
        this.rows = rows;
    }

    public void setTableColumns(Hashtable<String, ColumnTable> tableColumns) {
    }

    @Override
    public boolean next() {
        return ++position < rows.size();
    }

    @Override
    public String getString(String column) {
        return ((Row) rows.get(position)).getString(column);
    }
}
