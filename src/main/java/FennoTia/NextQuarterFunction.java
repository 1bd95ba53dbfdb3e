/*
 * Supplies the NEXT_QUARTER range as formatted DATETIME values. The start is the first day of the
 * next calendar quarter at midnight, and the end is the first day of the quarter after that.
 */
package FennoTia;

class NextQuarterFunction extends DateRangeFunction {
    public NextQuarterFunction(ConfigContext config) {
        super(config);
    }

    @Override
    public String getName() {
        return "NEXT_QUARTER";
    }

    @Override
    public TypedValue getStart() {
        CalendarDate date = new CalendarDate();
        // With 1-based months, May (5) gives 3 - (4 % 3) = 2 added months, so the date lands in
        // July, the first month of the next quarter; the date is then rebuilt at day 1, 00:00:00.
        date.addMonths(3 - ((date.getMonth() - 1) % 3));
        CalendarDate newDate = new CalendarDate(date.getYear(), date.getMonth(), 1, 0, 0, 0);

        return new TypedValue(ValueType.DATETIME, context.getDateFormatter().format(newDate));
    }

    @Override
    public TypedValue getEnd() {
        CalendarDate date = new CalendarDate();
        // Adds three months more than getStart does, so May plus 5 months gives October.
        date.addMonths(6 - ((date.getMonth() - 1) % 3));
        CalendarDate newDate = new CalendarDate(date.getYear(), date.getMonth(), 1, 0, 0, 0);

        return new TypedValue(ValueType.DATETIME, context.getDateFormatter().format(newDate));
    }
}
