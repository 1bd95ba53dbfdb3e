/*
 * Implements a one-argument MINUTE function with an INTEGER result, returning null for a null
 * argument.
 */
package FennoTia;

import java.sql.Types;

public class MinuteFunction extends FunctionBase {
  public MinuteFunction() {
    super("MINUTE", Types.INTEGER, 1, 1);
  }

  @Override
  public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
    checkArguments(args);
    if (isNull(args[0]))
      return null;
    else {
      // The argument is converted through ValueConverter into a fresh CalendarDate before the
      // minute is read.
      CalendarDate d = ValueConverter.toDate(args[0], new CalendarDate());
      return d.getMinute();
    }
  }
}
