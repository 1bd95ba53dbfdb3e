package FennoTia;

/**
 * A function call. ODBC escapes {fn NAME(...)} arrive with the name "fn NAME".
 */
public class FunctionCall extends FunctionContext
{
	private final DataType dataType;
	private ExpressionList arguments;
	private final Object options;

	public FunctionCall(String name, ExpressionList arguments)
	{
		this(name, null, arguments, false, null);
	}

	public FunctionCall(String name, String alias, ExpressionList arguments)
	{
		this(name, alias, arguments, alias != null, null);
	}

	public FunctionCall(String name, DataType dataType, ExpressionList arguments, Object options)
	{
		super(name, null, false);
		this.dataType = dataType;
		this.arguments = arguments;
		this.options = options;
	}

	public FunctionCall(String name, String alias, ExpressionList arguments, boolean aliased, Object options)
	{
		super(name, alias, aliased);
		this.dataType = null;
		this.arguments = arguments;
		this.options = options;
	}

	public ExpressionList getArguments()
	{
		return arguments;
	}

	public Object getOptions()
	{
		return options;
	}

	public boolean isScalarFunction()
	{
		return getName() != null && getName().startsWith("fn ");
	}

	/**
	 * A copy of this call with other arguments.
	 */
	FunctionCall withArguments(ExpressionList arguments)
	{
		FunctionCall c = (FunctionCall)super.clone();
		c.arguments = arguments;
		return c;
	}

	@Override
	public DataType getDataType()
	{
		return dataType;
	}

	@Override
	public Object clone()
	{
		FunctionCall c = (FunctionCall)super.clone();
		c.arguments = copyList(arguments);
		return c;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(getName()).append('(');
		if (arguments != null)
		{
			for (int i = 0; i < arguments.size(); i++)
				sb.append(i > 0 ? ", " : "").append(arguments.get(i));
		}
		return withAlias(sb.append(')').toString());
	}
}
