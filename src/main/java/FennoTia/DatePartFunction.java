package FennoTia;

/**
 * Maps a one-part date function to EXTRACT(part, date), e.g. DAYOFYEAR(d) to EXTRACT(doy, d).
 */
class DatePartFunction extends SqlFunction {
    private final String part;

    DatePartFunction(String name, String part) {
        super(name, "EXTRACT", 93.0);
        this.part = part;
    }

    @Override
    public FunctionArgument translate(FunctionContext context) throws Exception {
        FunctionCall call = (FunctionCall) super.translate(context);
        call.getArguments().add(0, new TypedValue(ValueType.STRING, part));
        return call;
    }
}
