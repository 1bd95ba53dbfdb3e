package FennoTia;

/**
 * The columns of a table that a query names under an alias.
 */
public class ColumnTable {
    private final Record[] columns;

    public ColumnTable(Record[] columns) {
        this.columns = columns;
    }

    public Record[] getColumns() {
        return columns;
    }
}
