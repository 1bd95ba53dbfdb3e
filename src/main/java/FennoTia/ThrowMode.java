package FennoTia;

/**
 * Which errors a loader rethrows: the fatal ones only, or all.
 */
public enum ThrowMode
{
	None, All
}
