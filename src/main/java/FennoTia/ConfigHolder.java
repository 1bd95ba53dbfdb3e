package FennoTia;

/**
 * Marks the configuration owner of a stream.
 */
public interface ConfigHolder
{
}
