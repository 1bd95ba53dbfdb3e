package FennoTia;

/**
 * Marks an expression or select item whose value is a constant.
 */
public interface ConstantExpression
{
}
