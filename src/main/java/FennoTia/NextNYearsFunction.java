/*
 * Yields a date range from midnight on 1 January of next year to midnight on 1 January of the year
 * that comes amount years later. Example: in year Y with amount 2, the start falls in Y+1 and the
 * end in Y+3.
 */
package FennoTia;

class NextNYearsFunction extends DateRangeFunction {
  public NextNYearsFunction(ConfigContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return "NEXT_N_YEARS";
  }

  @Override
  public TypedValue getStart() {
    CalendarDate today = new CalendarDate();
    today.addYears(1);
    CalendarDate startMoment = new CalendarDate(today.getYear(), 1, 1, 0, 0, 0);
    return new TypedValue(ValueType.DATETIME, context.getDateFormatter().format(startMoment));
  }

  @Override
  public TypedValue getEnd() {
    CalendarDate today = new CalendarDate();
    today.addYears(1 + amount);
    CalendarDate endMoment = new CalendarDate(today.getYear(), 1, 1, 0, 0, 0);
    return new TypedValue(ValueType.DATETIME, context.getDateFormatter().format(endMoment));
  }
}
