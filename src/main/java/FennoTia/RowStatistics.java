package FennoTia;

/**
 * The counters of a connection: rows the last metadata query returned.
 */
public class RowStatistics {

    public void setRowCount(int rowCount) {
    }
}
