package FennoTia;

/**
 * Narrows the metadata a connection publishes.
 */
public class MetadataFilter {
}
