package FennoTia;

/**
 * What a command gives back: nothing, rows or an update count.
 */
public enum ResultKind {
    None, Rows, UpdateCount
}
