package FennoTia;

import java.sql.Types;

/**
 * Returns the second of the given date and time.
 * Syntax: {@code SECOND (date)}
 * 
 */
public class SecondFunction extends SqlFunction {

  public SecondFunction() {
    super("SECOND", Types.INTEGER, 1, 1);
  }

  @Override
  public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
    checkArguments(args);

    // A SQL NULL argument yields NULL instead of an error.
    if (isNull(args[0]))
      return null;

    // The argument is converted to a date first, so any value accepted by toDate works.
    return ValueConverter.toDate(args[0], new CalendarDate()).getSecond();
  }
}
