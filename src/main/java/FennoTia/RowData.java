package FennoTia;

/**
 * A result passed to ResultEvents.
 */
public class RowData {
}
