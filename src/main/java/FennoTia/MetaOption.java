package FennoTia;

/**
 * The metadata options an adapter reads from the connection.
 */
public enum MetaOption
{
    ExpandCatalogSchemas
}
