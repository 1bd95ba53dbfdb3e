package FennoTia;

/**
 * One side of a comparison or one value: the column it names (getOperand) or the literal's text (value).
 */
public class ValueCollector {
   public String value;
   private FunctionContext operand;

   public FunctionContext getOperand() {
      return operand;
   }

   public void collect(FunctionArgument argument) {
      if (argument instanceof FunctionContext) {
         operand = (FunctionContext)argument;
      } else if (argument != null && !argument.getValue().isNull()) {
         value = argument.getValue().asString(null);
      }
   }
}
