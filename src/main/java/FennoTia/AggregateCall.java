package FennoTia;

/**
 * An aggregate function call (COUNT, SUM...), with its modifiers (DISTINCT, ALL).
 */
public class AggregateCall extends FunctionCall
{
	private final Object modifiers;

	public AggregateCall(String name, String alias, ExpressionList arguments, boolean aliased, Object options, Object modifiers)
	{
		super(name, alias, arguments, aliased, options);
		this.modifiers = modifiers;
	}

	public Object getModifiers()
	{
		return modifiers;
	}
}
