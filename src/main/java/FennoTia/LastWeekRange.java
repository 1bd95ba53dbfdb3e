package FennoTia;

public class LastWeekRange extends FormulaFunction {
    public LastWeekRange() {
        super("LAST_WEEK", 93, 0, 0);
    }

    @Override
    public Object evaluate(FormulaContext context, Object[] args) throws Exception {
        checkArgs(args);

        CalendarDate date = CalendarDate.now();
        CalendarDate sundayDate = new CalendarDate(date.getYear(), date.getMonth(), date.getDay());
        sundayDate.addDays(-7);
        return sundayDate;
    }
}
