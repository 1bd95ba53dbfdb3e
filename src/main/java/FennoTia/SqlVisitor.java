package FennoTia;

/**
 * Visitor accepted by the parsed nodes.
 */
public interface SqlVisitor
{
}
