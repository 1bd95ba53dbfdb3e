/*
 * Implements the two-argument LEFT formula function, which returns a string's first count
 * characters. If either argument is null, the result is null.
 */
package FennoTia;

import java.sql.Types;

public class LeftFunction extends FunctionBase {
	public LeftFunction() {
		super("LEFT", Types.VARCHAR, 2, 2);
	}

	@Override
	public Object evaluate(EvaluationContext context, Object[] params) throws Exception {
		checkArguments(params);

		if (isNull(params[0]) || isNull(params[1])) {
			return null;
		}

		String source = ValueConverter.asString(params[0], null);
		int count = ValueConverter.toInt(params[1], 0);

		// A negative count is rejected with a translated error; zero is allowed and gives an empty
		// string.
		if (count < 0) {
			throw FormulaMessages.formatWithDetail("Function",
					FormulaMessages.format("The count value requires a positive number."), new Object[0]);
		}

		// A count past the end returns the whole string: LEFT('abc', 5) gives 'abc'.
		return source.substring(0, Math.min(source.length(), count));
	}
}
