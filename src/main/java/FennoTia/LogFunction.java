/*
 * Rewrites a call to carry a fixed base as its first argument: the original first argument is
 * replaced by logBase and moved to the end. So f(x) becomes (logBase, x), and f(x, y) becomes
 * (logBase, y, x).
 */
package FennoTia;

class LogFunction extends SqlFunction {
  private final double logBase;

  public LogFunction(String name, double logBase) {
    super(name, "LOG", 8.0);
    this.logBase = logBase;
  }

  @Override
  public FunctionArgument translate(FunctionContext context) throws Exception  {
    FunctionCall call = (FunctionCall) super.translate(context);
    FunctionArgument firstArg = (FunctionArgument) call.getArguments().get(0);
    call.getArguments().set(0,
           new TypedValue(new ValueData(ValueType.NUMBER, StringUtils.valueOf(logBase))) );
    call.getArguments().add(firstArg);
    return call;
  }
}
