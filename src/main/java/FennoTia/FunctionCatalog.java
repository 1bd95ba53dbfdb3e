package FennoTia;

/**
 * Finds what the metadata knows about a function.
 */
public interface FunctionCatalog
{
	TypeBinding lookup(String name, int kind, Object extra);
}
