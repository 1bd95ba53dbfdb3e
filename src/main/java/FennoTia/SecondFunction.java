package FennoTia;

/**
 * Returns the second of the given date and time.
 * Syntax: {@code SECOND (date)}
 * 
 */
public class SecondFunction extends SqlFunction {

  public SecondFunction() {
    super("SECOND", 4, 1, 1);
  }

  @Override
  public Object evaluate(EvaluationContext camd, Object[] dataRow) throws Exception {
    checkArguments(dataRow);

    if (isNull(dataRow[0]))
      return null;

    return ValueConverter.toDate(dataRow[0], new CalendarDate()).getSecond();
  }
}
