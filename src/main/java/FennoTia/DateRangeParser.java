package FennoTia;

/**
 * Picks the date range literal a function call names, and sets its N.
 */
class DateRangeParser {
    static DateRangeFunction parse(FunctionCall call, ConfigContext settings) throws Exception {
        if (settings == null) {
            settings = (name, def) -> def; // a rewriter without settings: the default date format
        }
        DateRangeFunction[] ranges = {new YesterdayRange(settings), new NextQuarterFunction(settings),
                new NextNYearsFunction(settings), new LastNYearsRange(settings)};
        for (DateRangeFunction range : ranges) {
            if (!range.getName().equalsIgnoreCase(call.getName())) {
                continue;
            }
            if (range.getName().contains("_N_")) {
                ExpressionList args = call.getArguments();
                Object arg = args == null || args.isEmpty() ? null : args.get(0);
                String text = arg instanceof TypedValue ? ((TypedValue) arg).getValue().asString("") : "";
                try {
                    range.amount = ValueConverter.toInt(text, -1);
                } catch (ModelException e) {
                    range.amount = -1;
                }
                if (range.amount < 0) {
                    throw FormulaMessages.formatWithDetail("Function", "The parameter is not a valid value.");
                }
            }
            return range;
        }
        return null;
    }
}
