/*
 * QUARTER function: takes one date-like argument and returns its calendar quarter, 1 to 4, or null
 * when the argument is null.
 */
package FennoTia;

import java.sql.Types;

public class QuarterFunction extends FunctionBase
{
    public QuarterFunction()
    {
        super("QUARTER", Types.INTEGER, 1, 1);
    }
    
    @Override
    public Object evaluate(EvaluationContext context, Object[] args) throws Exception
    {
        checkArguments(args);

        if (isNull(args[0]))
        {
            return null;
        }
        CalendarDate date = ValueConverter.toDate(args[0], new CalendarDate());
        int month = date.getMonth();
        // Months 1 to 3 give 1, 4 to 6 give 2, 7 to 9 give 3 and 10 to 12 give 4; for example,
        // month 8 fails the first two tests and returns 3. A month of zero or below, or above 12,
        // raises the same invalid-month error.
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
            throw FormulaMessages.formatWithDetail("Function",FormulaMessages.translate("Month is not a valid value."), new Object[0]);
        }
        throw FormulaMessages.formatWithDetail("Function",FormulaMessages.translate("Month is not a valid value."), new Object[0]);
    }
}
