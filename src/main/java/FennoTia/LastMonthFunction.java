package FennoTia;

public class LastMonthFunction extends FunctionBase
{
    public LastMonthFunction()
    {
        super("LAST_MONTH",93, 0, 0);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args)
        throws Exception
    {
        checkArgs(args);

        CalendarDate now = CalendarDate.now();
        CalendarDate date = new CalendarDate(now.getYear(), now.getMonth(), now.getDay());
        date.addMonths(-1);
        return date;
    }
}
