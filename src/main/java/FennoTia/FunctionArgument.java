package FennoTia;

/**
 * Any expression of a parsed query.
 */
public abstract class FunctionArgument implements Cloneable
{
	private static final ValueData EMPTY = new ValueData(null, null);

	/**
	 * The literal value; an empty ValueData for anything that is not a literal.
	 */
	public ValueData getValue()
	{
		return EMPTY;
	}

	public DataType getDataType()
	{
		return null;
	}

	/**
	 * Deep copy.
	 */
	@Override
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static FunctionArgument copy(FunctionArgument arg)
	{
		return arg == null ? null : (FunctionArgument)arg.clone();
	}

	static <T> ExpressionList<T> copyList(ExpressionList<T> list)
	{
		if (list == null)
			return null;
		ExpressionList<T> copy = new ExpressionList<T>();
		for (T item : list)
			copy.add(copyItem(item));
		return copy;
	}

	@SuppressWarnings("unchecked")
	static <T> T copyItem(T item)
	{
		if (item instanceof FunctionArgument)
			return (T)((FunctionArgument)item).clone();
		if (item instanceof SqlNode)
			return (T)((SqlNode)item).clone();
		if (item instanceof TableRef)
			return (T)((TableRef)item).clone();
		if (item instanceof JoinClause)
			return (T)((JoinClause)item).clone();
		return item;
	}
}
