package FennoTia;

/**
 * What the metadata knows about a function: whether it is supported and its result type (-99 = unknown).
 */
public interface TypeBinding
{
	int resolveType(Object context);

	boolean isSupported();
}
