/*
 * Zero-argument LAST_WEEK function that returns a timestamp seven days before today's date.
 */
package FennoTia;

import java.sql.Types;

public class LastWeekFunction extends FunctionBase {
    public LastWeekFunction() {
        super("LAST_WEEK", Types.TIMESTAMP, 0, 0);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
        checkArguments(args);

        CalendarDate date = CalendarDate.now();
        // Built from year, month and day only, so the time of day is dropped before seven days are
        // subtracted.
        CalendarDate weekAgo = new CalendarDate(date.getYear(), date.getMonth(), date.getDay());
        weekAgo.addDays(-7);
        return weekAgo;
    }
}
