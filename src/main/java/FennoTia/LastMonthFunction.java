package FennoTia;

import java.sql.Types;

public class LastMonthFunction extends FunctionBase
{
    public LastMonthFunction()
    {
        super("LAST_MONTH",Types.TIMESTAMP, 0, 0);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] args)
        throws Exception
    {
        checkArguments(args);

        CalendarDate now = CalendarDate.now();
        CalendarDate date = new CalendarDate(now.getYear(), now.getMonth(), now.getDay());
        date.addMonths(-1);
        return date;
    }
}
