package FennoTia;

class YesterdayRange extends DateRangeFunction
{
    public YesterdayRange(ConfigContext context)
    {
        super(context);
    }

    @Override
    public String name()
    {
        return "YESTERDAY";
    }

    @Override
    public ResultWrap start()
    {
        CalendarDate current = new CalendarDate();
        current.addDays(-1);
        CalendarDate date =  new CalendarDate(current.getYear(),
                current.getMonth(), current.getDay(), 0, 0, 0);
        return new ResultWrap(
            ValueType.DATETIME, config.timeZone().convert(date));
    }

    @Override
    public ResultWrap end()
    {
        CalendarDate current = new CalendarDate();
        CalendarDate date =  new CalendarDate(current.getYear(),
                current.getMonth(), current.getDay(), 0, 0, 0);
        return new ResultWrap(
            ValueType.DATETIME, config.timeZone().convert(date));
    }
}
