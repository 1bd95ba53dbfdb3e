package FennoTia;

/**
 * The default schema and table names used to resolve unqualified names.
 */
public class ResolveContext
{
	private final String schema;
	private final String name;

	public ResolveContext(String schema, String name)
	{
		this.schema = schema;
		this.name = name;
	}

	public String getSchema()
	{
		return schema;
	}

	public String getName()
	{
		return name;
	}
}
