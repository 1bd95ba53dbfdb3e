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
    public TypedValue startDate() {
        CalendarDate date = new CalendarDate();
        date.addMonths(3 - ((date.getMonth() - 1) % 3));
        CalendarDate newDate = new CalendarDate(date.getYear(), date.getMonth(), 1, 0, 0, 0);

        return new TypedValue(ValueType.DATETIME, config.getCalendar().toValue(newDate));
    }

    @Override
    public TypedValue endDate() {
        CalendarDate date = new CalendarDate();
        date.addMonths(6 - ((date.getMonth() - 1) % 3));
        CalendarDate newDate = new CalendarDate(date.getYear(), date.getMonth(), 1, 0, 0, 0);

        return new TypedValue(ValueType.DATETIME, config.getCalendar().toValue(newDate));
    }
}
