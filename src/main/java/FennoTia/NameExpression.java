package FennoTia;

/**
 * A bare word used as an argument, such as SQL_TSI_DAY.
 */
public class NameExpression extends FunctionArgument
{
	private final String name;

	public NameExpression(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
