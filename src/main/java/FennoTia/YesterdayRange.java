package FennoTia;

class YesterdayRange extends DateRangeFunction
{
    public YesterdayRange(ConfigContext context)
    {
        super(context);
    }

    @Override
    public String getName()
    {
        return "YESTERDAY";
    }

    @Override
    public TypedValue getStart()
    {
        CalendarDate current = new CalendarDate();
        current.addDays(-1);
        CalendarDate date =  new CalendarDate(current.getYear(),
                current.getMonth(), current.getDay(), 0, 0, 0);
        return new TypedValue(
            ValueType.DATETIME, context.getDateFormatter().format(date));
    }

    @Override
    public TypedValue getEnd()
    {
        CalendarDate current = new CalendarDate();
        CalendarDate date =  new CalendarDate(current.getYear(),
                current.getMonth(), current.getDay(), 0, 0, 0);
        return new TypedValue(
            ValueType.DATETIME, context.getDateFormatter().format(date));
    }
}
