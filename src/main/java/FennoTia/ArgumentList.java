package FennoTia;

/**
 * A row value or IN list: (a, b, c).
 */
public class ArgumentList extends FunctionArgument
{
	private FunctionArgument[] values;

	public ArgumentList(FunctionArgument[] values)
	{
		this.values = values;
	}

	public FunctionArgument[] getValues()
	{
		return values;
	}

	@Override
	public Object clone()
	{
		ArgumentList c = (ArgumentList)super.clone();
		c.values = new FunctionArgument[values.length];
		for (int i = 0; i < values.length; i++)
			c.values[i] = copy(values[i]);
		return c;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < values.length; i++)
			sb.append(i > 0 ? ", " : "").append(values[i]);
		return sb.append(')').toString();
	}
}
