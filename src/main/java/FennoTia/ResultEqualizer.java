package FennoTia;

/**
 * Compares the rows of a result; a CachedQueryResult takes one but reads its rows as they come.
 */
public interface ResultEqualizer {
}
