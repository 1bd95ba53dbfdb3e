package FennoTia;

import java.util.Hashtable;
import java.util.List;

/**
 * The rows of a metadata table, read one at a time, plus the columns of the tables the query names by alias.
 */
public class MetadataResultSet extends QueryResult {
    private final ConnectionProps connection;
    private final Request request;
    private final List rows;
    private int position = -1;
    private Hashtable<String, ColumnTable> tableColumns = new Hashtable<String, ColumnTable>();

    public MetadataResultSet(ConnectionProps connection, Request request, List rows) {
        this.connection = connection;
        this.request = request;
        this.rows = rows;
    }

    public void setTableColumns(Hashtable<String, ColumnTable> tableColumns) {
        this.tableColumns = tableColumns;
    }

    public Hashtable<String, ColumnTable> getTableColumns() {
        return tableColumns;
    }

    public int getRowCount() {
        return rows.size();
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
