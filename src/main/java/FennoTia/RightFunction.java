/*
 * Implements RIGHT(string, count), which returns the last count characters of the string.
 */
package FennoTia;

import java.sql.Types;

public class RightFunction extends FunctionBase {

    public RightFunction() {
        super("RIGHT", Types.VARCHAR, 2, 2);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] params) throws Exception {
        checkArguments(params);
        // If either argument is null, the result is SQL NULL.
        if (isNull(params[0]) || isNull(params[1])) {
            return null;
        }
        String str = ValueConverter.asString(params[0], null);
        int count = ValueConverter.toInt(params[1], 0);
        if (count < 0) {
            throw FormulaMessages.formatWithDetail("Function",
                            FormulaMessages.translate("You must provide a positive number for the characters to count."),
                            new Object[0]);
        }
        // Math.max clamps the start index. For example, "hello" with 3 gives substring(2, 5) =
        // "llo". "hi" with 5 starts at 0 and returns "hi", and a count of 0 returns "".
        return str.substring(Math.max(0, str.length() - count), str.length());
    }
}
