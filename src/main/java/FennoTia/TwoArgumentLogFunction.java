/*
 * Builds the call through the SqlFunction base translation, then exchanges its first two arguments
 * so that they reach LOG in reverse order.
 */
package FennoTia;

class TwoArgumentLogFunction extends SqlFunction {
    public TwoArgumentLogFunction(String name) {
        super(name, "LOG", 8.0, 4.0);
    }

    @Override
    public FunctionArgument translate(FunctionContext context) throws Exception {
        // The cast requires the base translation to return a FunctionCall with at least two
        // arguments; otherwise get(1) fails.
        FunctionCall call = (FunctionCall) super.translate(context);

        // swap the first two arguments
        FunctionArgument first = (FunctionArgument) call.getArguments().get(0);
        call.getArguments().set(0, call.getArguments().get(1));
        call.getArguments().set(1, first);

        return call;
    }

}
