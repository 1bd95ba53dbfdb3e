package FennoTia;

public class PowerFunction extends FunctionBase
{
    public PowerFunction()
    {
        super("POWER",-99, 2, 2);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args)
        throws Exception
    {
        checkArgs(args);

        if (isNull(args[0]) || isNull(args[1]))
        {
            return null;
        }
        else
        {
            return Math.pow(
                Convert.toDouble(args[0], 0.0),
                Convert.toDouble(args[1], 0.0));
        }
    }
}
