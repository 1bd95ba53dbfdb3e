package FennoTia;

public class PowerFunction extends FunctionBase
{
    public PowerFunction()
    {
        super("POWER",-99, 2, 2);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] args)
        throws Exception
    {
        checkArguments(args);

        if (isNull(args[0]) || isNull(args[1]))
        {
            return null;
        }
        else
        {
            return Math.pow(
                ValueConverter.toDouble(args[0], 0.0),
                ValueConverter.toDouble(args[1], 0.0));
        }
    }
}
