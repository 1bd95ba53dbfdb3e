package FennoTia;

public class MinuteFunction extends ScalarFunction {
  public MinuteFunction() {
    super("MINUTE", 4, 1, 1);
  }

  @Override
  public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
    checkArgs(args);
    if (isNull(args[0]))
      return null;
    else {
      CalendarDate d = DateConverter.toDate(args[0], new CalendarDate());
      return d.getMinute();
    }
  }
}
