package FennoTia;

/**
 * The query options of a connection: whether it only reads.
 */
public class QueryOptions {
    public boolean readOnly;
}
