package FennoTia;

/**
 * Base of the extensions.
 */
public class Extension
{
}
