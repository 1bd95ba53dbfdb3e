package FennoTia;

/**
 * A comparison "left op right", with an optional modifier (ANY, ALL) and suffix (the ESCAPE operand of LIKE).
 */
public class Comparison extends Criteria
{
	/** The always-true condition 1 = 1. */
	public static final Comparison TRIVIAL = new Comparison(new TypedValue(ValueType.NUMBER, "1"), ComparisonOperator.EQUAL, new TypedValue(ValueType.NUMBER, "1"));

	private FunctionArgument left;
	private final ComparisonOperator operator;
	private final String modifier;
	private FunctionArgument right;
	private FunctionArgument suffix;

	public Comparison(FunctionArgument left, ComparisonOperator operator, FunctionArgument right)
	{
		this(left, operator, null, right, null);
	}

	public Comparison(FunctionArgument left, ComparisonOperator operator, String modifier, FunctionArgument right, FunctionArgument suffix)
	{
		this.left = left;
		this.operator = operator;
		this.modifier = modifier;
		this.right = right;
		this.suffix = suffix;
	}

	public FunctionArgument getLeft()
	{
		return left;
	}

	public FunctionArgument getRight()
	{
		return right;
	}

	public ComparisonOperator getOperator()
	{
		return operator;
	}

	public String getModifier()
	{
		return modifier;
	}

	public FunctionArgument getSuffix()
	{
		return suffix;
	}

	/**
	 * The ESCAPE operand of a LIKE, or null.
	 */
	public FunctionArgument getEscape()
	{
		return operator == ComparisonOperator.LIKE ? suffix : null;
	}

	@Override
	public Object clone()
	{
		Comparison c = (Comparison)super.clone();
		c.left = copy(left);
		c.right = copy(right);
		c.suffix = copy(suffix);
		return c;
	}

	@Override
	public String toString()
	{
		String[] ops = { "=", "<>", "<", "<=", ">", ">=", "LIKE", "IS", "IS NOT", "IN", "IS DISTINCT FROM", "IS NOT DISTINCT FROM" };
		return left + " " + ops[operator.ordinal()] + " " + (modifier == null ? "" : modifier + " ") + right
			+ (suffix == null ? "" : " ESCAPE " + suffix);
	}
}
