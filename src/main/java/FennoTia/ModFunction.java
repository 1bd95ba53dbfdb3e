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
      return !this.isNull(arg1) && !this.isNull(arg2)?(!(arg1 instanceof BigDecimal) && !(arg2 instanceof BigDecimal)?(!(arg1 instanceof Double) && !(arg2 instanceof Double)?(!(arg1 instanceof Float) && !(arg2 instanceof Float)?(!(arg1 instanceof Long) && !(arg2 instanceof Long)?(Object)Integer.valueOf(ValueConverter.toInteger(arg1, 0).intValue() % ValueConverter.toInteger(arg2, 0).intValue()):Long.valueOf(ValueConverter.toLong(arg1, 0L).longValue() % ValueConverter.toLong(arg2, 0L).longValue())):Float.valueOf(ValueConverter.toFloat(arg1, 0.0F).floatValue() % ValueConverter.toFloat(arg2, 0.0F).floatValue())):Double.valueOf(ValueConverter.toDouble(arg1, 0.0).doubleValue() % ValueConverter.toDouble(arg2, 0.0).doubleValue())):ValueConverter.toBigDecimal(arg1, new BigDecimal(0)).remainder(ValueConverter.toBigDecimal(arg2, new BigDecimal(0)))):null;
   }
}
