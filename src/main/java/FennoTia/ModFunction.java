package FennoTia;

import java.math.BigDecimal;

public class ModFunction extends SqlFunction {
   public ModFunction() {
      super("MOD", -99, 2, 2);
   }

   @Override
   public Object evaluate(EvaluationContext ctxt, Object[] args) throws Exception {
      this.checkArguments(args);
      Object arg1 = args[0];
      Object arg2 = args[1];
      return !this.isNull(arg1) && !this.isNull(arg2)?(!(arg1 instanceof BigDecimal) && !(arg2 instanceof BigDecimal)?(!(arg1 instanceof Double) && !(arg2 instanceof Double)?(!(arg1 instanceof Float) && !(arg2 instanceof Float)?(!(arg1 instanceof Long) && !(arg2 instanceof Long)?Integer.valueOf(Convert.toInteger(arg1, 0).intValue() % Convert.toInteger(arg2, 0).intValue()):Long.valueOf(Convert.toLong(arg1, 0L).longValue() % Convert.toLong(arg2, 0L).longValue())):Float.valueOf(Convert.toFloat(arg1, 0.0F).floatValue() % Convert.toFloat(arg2, 0.0F).floatValue())):Double.valueOf(Convert.toDouble(arg1, 0.0).doubleValue() % Convert.toDouble(arg2, 0.0).doubleValue())):Convert.toBigDecimal(arg1, new BigDecimal(0)).remainder(Convert.toBigDecimal(arg2, new BigDecimal(0)))):null;
   }
}
