/*
 * Evaluates MOD on exactly two arguments, returning null when either is null.
 */
package FennoTia;

import java.math.BigDecimal;

public class ModFunction extends SqlFunction {
   public ModFunction() {
      super("MOD", -99, 2, 2);
   }

   @Override
   public Object evaluate(EvaluationContext ctxt, Object[] args) throws Exception {
      this.checkArguments(args);
      Object dividend = args[0];
      Object divisor = args[1];
      // Operand types are checked in the order BigDecimal, Double, Float, Long, and the first
      // present decides the arithmetic, else int % is used, with 0 as the converter fallback. E.g.
      // MOD(7L, 3) gives 1L and MOD(7.5, 2) gives 1.5 as a Double. A zero divisor throws
      // ArithmeticException for int, long and BigDecimal but yields NaN for Float and Double.
      return !this.isNull(dividend) && !this.isNull(divisor)?(!(dividend instanceof BigDecimal) && !(divisor instanceof BigDecimal)?(!(dividend instanceof Double) && !(divisor instanceof Double)?(!(dividend instanceof Float) && !(divisor instanceof Float)?(!(dividend instanceof Long) && !(divisor instanceof Long)?(Object)Integer.valueOf(ValueConverter.toInteger(dividend, 0).intValue() % ValueConverter.toInteger(divisor, 0).intValue()):Long.valueOf(ValueConverter.toLong(dividend, 0L).longValue() % ValueConverter.toLong(divisor, 0L).longValue())):Float.valueOf(ValueConverter.toFloat(dividend, 0.0F).floatValue() % ValueConverter.toFloat(divisor, 0.0F).floatValue())):Double.valueOf(ValueConverter.toDouble(dividend, 0.0).doubleValue() % ValueConverter.toDouble(divisor, 0.0).doubleValue())):ValueConverter.toBigDecimal(dividend, new BigDecimal(0)).remainder(ValueConverter.toBigDecimal(divisor, new BigDecimal(0)))):null;
   }
}
