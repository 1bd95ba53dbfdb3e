package FennoTia;

/**
 * Anything that can own parsed nodes (a statement node, a query).
 */
public interface NodeScope
{
}
