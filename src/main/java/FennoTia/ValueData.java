package FennoTia;

import java.util.Hashtable;

/**
 * The typed payload of a literal: its value type, its text and optional attributes.
 */
public class ValueData
{
	private final ValueType type;
	private final String value;
	private final Hashtable attributes;

	public ValueData(ValueType type, String value)
	{
		this(type, value, null);
	}

	public ValueData(ValueType type, String value, Hashtable attributes)
	{
		this.type = type;
		this.value = value;
		this.attributes = attributes;
	}

	public ValueType getType()
	{
		return type;
	}

	public Hashtable getAttributes()
	{
		return attributes;
	}

	public boolean isNull()
	{
		return type == ValueType.NULL;
	}

	public String asString(String def)
	{
		return value == null ? def : value;
	}

	public int asInt(int def)
	{
		try
		{
			return value == null ? def : Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}

	@Override
	public String toString()
	{
		return value;
	}
}
