/*
 * Evaluates JSON_AVG: each argument is converted to a string, the strings go through
 * ListUtils.toVector, and the non-null entries are averaged as a double; null is returned when
 * none remain.
 */
package FennoTia;

import java.sql.Types;
import java.util.Vector;

/**
 * Computes the average of the input values.
 */
public class JsonAvgFunction extends FunctionBase {
    public JsonAvgFunction() {
        super("JSON_AVG", Types.DOUBLE, 1, 2);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] argValues) throws Exception {
        checkArguments(argValues);

        String[] values = new String[argValues.length];
        for (int idx = 0; idx < argValues.length; idx++) {
            values[idx] = ValueConverter.asString(argValues[idx], null);
        }
        Vector valueList = ListUtils.toVector(values);

        double sum = 0;
        int cnt = 0;
        for (Object valObj: valueList) {
            if (valObj == null) {
                continue;
            }

            // The count goes up before parsing, so every non-null entry counts toward the divisor.
            cnt = cnt + 1;

            String valText = (String)valObj;
            try {
                sum = sum + StringUtils.toDouble(valText, 0d);
            } catch (Exception e) {
                throw FormulaMessages.formatWithDetail("Function", FormulaMessages.format("The value {0} is not a numeric.", valText));
            }
        }

        // For example, "2", null and "4" give cnt 2 and sum 6, so the result is 3.0.
        if (cnt == 0) {
            return null;
        }

        return sum / cnt;
    }
}
