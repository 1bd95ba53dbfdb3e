package FennoTia;

import java.sql.Types;

public class IsNumericFunction extends FunctionBase
{
	public IsNumericFunction()
	{
		super("ISNUMERIC", Types.INTEGER, 1, 1);
	}

	@Override
	public Object evaluate(EvaluationContext expressionContext, Object[] arguments) throws Exception
	{
		checkArguments(arguments);
		String string = ValueConverter.asString(arguments[0], null);
		if (string == null || string.length() == 0)
		{
			return 0;
		}
		
		boolean haveDecimal = false;
		int offset = 0;
		if (string.startsWith("-"))
			offset++;
		for (int i = offset; i < string.length(); i++)
		{
			if (string.charAt(i) == '.')
			{
				if (haveDecimal)
				{
					return 0;
				}
				haveDecimal = true;
			}
			else if (!Character.isDigit(string.charAt(i)))
			{
				return 0;
			}
		}

		return 1;
	}
}
