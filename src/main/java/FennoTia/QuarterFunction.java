package FennoTia;

public class QuarterFunction extends FormulaFunction
{
    public QuarterFunction()
    {
        super("QUARTER", 4, 1, 1);
    }
    
    @Override
    public Object evaluate(FormulaContext context, Object[] args) throws Exception
    {
        checkArgs(args);

        if (isNull(args[0]))
        {
            return null;
        }
        CalendarDate date = converter.toDate(args[0], new CalendarDate());
        int month = date.getMonth();
        if (month > 0)
        {
            if (month <= 3)
            {
                return 1;
            }
            if (month <= 6)
            {
                return 2;
            }
            if (month <= 9)
            {
                return 3;
            }
            if (month <= 12)
            {
                return 4;
            }
            throw FormulaMessages.error("Function",FormulaMessages.localize("Month is not a valid value."), new Object[0]);
        }
        throw FormulaMessages.error("Function",FormulaMessages.localize("Month is not a valid value."), new Object[0]);
    }
}
