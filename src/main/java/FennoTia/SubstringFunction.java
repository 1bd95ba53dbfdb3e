package FennoTia;

import java.sql.Types;

public class SubstringFunction extends FunctionBase
{
    public SubstringFunction()
    {
        super("SUBSTRING",Types.VARCHAR, 2, 3);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] args)
        throws Exception
    {
        checkArguments(args);

        if (isNull(args[0]))
        {
            return null;
        }
        else
        {
            String value = ValueConverter.asString(
                args[0], null);

            // positions are 1-based
            int from = ValueConverter.toInt(args[1], 0) - 1;
            int count = value.length();
            if (from < 0)
            {
                from = 0;
            }

            if (from >= value.length())
            {
                return "";
            }

            if (args.length > 2)
            {
                count = ValueConverter.toInt(args[2], 0);
            }
            else
            {
                count = value.length() - from;
            }

            if (count < 0)
            {
                throw FormulaMessages.formatWithDetail("Function",
                        FormulaMessages.translate("You must specify a positive number for the length."),
                        new Object[0]);
            }
            else
            {
                count = Math.min(value.length(), from + count);
                return value.substring(from, count);
            }
        }
    }
}
