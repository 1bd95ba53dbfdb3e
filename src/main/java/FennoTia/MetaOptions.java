package FennoTia;

/**
 * How tables are listed: whether catalog schemas are expanded, and whether the options apply.
 */
public class MetaOptions
{
    public boolean expandCatalogSchemas;
    public boolean enabled;
}
