package FennoTia;

import java.sql.Types;

/**
 * A literal value.
 */
public class TypedValue extends FunctionArgument implements ConstantExpression
{
	private static final DataType BOOLEAN = new DataType(Types.BOOLEAN, "BOOLEAN");

	private final DataType dataType;
	private final ValueData value;

	public TypedValue(ValueType type, String value)
	{
		this(new ValueData(type, value));
	}

	public TypedValue(ValueData value)
	{
		this(null, value);
	}

	public TypedValue(DataType dataType, ValueData value)
	{
		this.dataType = dataType;
		this.value = value;
	}

	public static TypedValue trueValue()
	{
		return new TypedValue(BOOLEAN, new ValueData(ValueType.NUMBER, "1"));
	}

	public static TypedValue falseValue()
	{
		return new TypedValue(BOOLEAN, new ValueData(ValueType.NUMBER, "0"));
	}

	public static TypedValue nullValue()
	{
		return new TypedValue(ValueType.NULL, null);
	}

	@Override
	public ValueData getValue()
	{
		return value;
	}

	@Override
	public DataType getDataType()
	{
		if (dataType != null)
			return dataType;
		switch (value.getType())
		{
		case NUMBER:
			return new DataType(Types.NUMERIC, "NUMERIC");
		case STRING:
			return new DataType(Types.VARCHAR, "VARCHAR");
		case DATETIME:
			return new DataType(Types.TIMESTAMP, "TIMESTAMP");
		default:
			return new DataType(Types.NULL, "NULL");
		}
	}

	/** Whether this value is a statement parameter (ParameterValue). */
	public boolean isParameter()
	{
		return false;
	}

	/** The parameter name; null for a literal. */
	public String getName()
	{
		return null;
	}

	@Override
	public String toString()
	{
		if (value.getType() == ValueType.NULL)
			return "NULL";
		if (dataType == BOOLEAN)
			return "1".equals(value.asString("")) ? "TRUE" : "FALSE";
		if (value.getType() == ValueType.NUMBER)
			return value.asString("");
		return "'" + value.asString("").replace("'", "''") + "'";
	}
}
