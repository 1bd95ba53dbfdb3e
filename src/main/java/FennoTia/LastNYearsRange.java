package FennoTia;

/**
 * Date/time range for the last n years: from January 1 of the year n years ago
 * up to January 1 of the current year.
 */
class LastNYearsRange extends DateRangeFunction {

    public LastNYearsRange(ConfigContext ctx) {
        super(ctx);
    }

    @Override
    public String getName() {
        return "LAST_N_YEARS";
    }

    @Override
    public TypedValue getStart() {
        CalendarDate date = new CalendarDate();
        // With amount 3, the start is January 1 of the year three years before the current one, at
        // midnight.
        date.addYears(-1 * amount);
        CalendarDate yearStart = new CalendarDate(date.getYear(), 1, 1, 0, 0, 0);
        return new TypedValue(ValueType.DATETIME, context.getDateFormatter().format(yearStart));
    }

    @Override
    public TypedValue getEnd() {
        CalendarDate date = new CalendarDate();
        // The end does not depend on amount. It is always January 1 of the current year at
        // midnight.
        CalendarDate yearStart = new CalendarDate(date.getYear(), 1, 1, 0, 0, 0);
        return new TypedValue(ValueType.DATETIME, context.getDateFormatter().format(yearStart));
    }
}
