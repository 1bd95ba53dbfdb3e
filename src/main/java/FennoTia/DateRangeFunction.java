package FennoTia;

/**
 * A relative date range literal (YESTERDAY, NEXT_QUARTER, LAST_N_YEARS(n), ...) of a WHERE clause:
 * getStart() is inclusive, getEnd() exclusive.
 */
abstract class DateRangeFunction {
    protected final ConfigContext context;
    protected int amount;

    DateRangeFunction(ConfigContext context) {
        this.context = context;
    }

    public abstract String getName();

    public abstract TypedValue getStart();

    public abstract TypedValue getEnd();
}
