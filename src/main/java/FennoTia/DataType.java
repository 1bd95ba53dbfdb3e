package FennoTia;

/**
 * The SQL type of an expression: a java.sql.Types code, a type name, size and scale.
 */
public class DataType
{
	private final int sqlType;
	private final String name;
	private final int size;
	private final int scale;

	public DataType(int sqlType, String name)
	{
		this(sqlType, name, 0, 0);
	}

	public DataType(int sqlType, String name, int size, int scale)
	{
		this.sqlType = sqlType;
		this.name = name;
		this.size = size;
		this.scale = scale;
	}

	public int getSqlType()
	{
		return sqlType;
	}

	/**
	 * The type as written in SQL, e.g. "VARCHAR(20)"; def when the type has no name.
	 */
	public String format(String def)
	{
		if (name == null || name.isEmpty())
			return def;
		if (size <= 0)
			return name;
		return name + "(" + size + (scale > 0 ? "," + scale : "") + ")";
	}

	@Override
	public String toString()
	{
		return format("");
	}
}
