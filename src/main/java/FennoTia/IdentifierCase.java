package FennoTia;

/**
 * The case identifiers are turned to.
 */
public enum IdentifierCase {
    None, Upper, Lower
}
