package FennoTia;

/**
 * A condition (WHERE, HAVING, ON, or a boolean expression).
 */
public abstract class Criteria extends FunctionArgument
{
}
