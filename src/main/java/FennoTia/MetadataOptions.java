package FennoTia;

/**
 * How a metadata connection treats identifiers.
 */
public class MetadataOptions {
    public IdentifierCase identifierCase = IdentifierCase.None;
    public boolean upperCaseIdentifiers;
}
