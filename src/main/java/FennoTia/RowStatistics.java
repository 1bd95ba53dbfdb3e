package FennoTia;

/**
 * The counters of a connection: rows the last metadata query returned.
 */
public class RowStatistics {
    private int rowCount;

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getRowCount() {
        return rowCount;
    }
}
