package FennoTia;

/**
 * An extension that adds nothing to its base class.
 */
public class DefaultExtension extends Extension
{
}

// End class DefaultExtension
