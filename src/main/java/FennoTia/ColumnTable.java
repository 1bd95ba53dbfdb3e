package FennoTia;

/**
 * The columns of a table that a query names under an alias.
 */
public class ColumnTable {

    public ColumnTable(Record[] columns) {
    }
}
