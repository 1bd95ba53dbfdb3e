/*
 * Implements the STR formula function, which takes one to three arguments and returns a VARCHAR.
 * It formats a number into at most a given width (default 10) with an optional count of decimals
 * (capped at 16). If the integer part is wider than the width, it returns a run of '*' instead.
 */
package FennoTia;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Types;

public class FixedWidthStringFunction extends FunctionBase {

	public FixedWidthStringFunction() {
		super("STR", Types.VARCHAR, 1, 3);
	}

	@Override
	public Object evaluate(EvaluationContext context, Object[] args) throws Exception {

		checkArguments(args);
		double number = 0;
		// The default width is 10, and digits of -1 mean no decimals were requested, which later
		// yields a rounded whole number.
		int length = 10;
		int digits = -1;
		try {
			number = ValueConverter.toDouble(args[0], number);
		} catch (Exception ce) {
			throw FormulaMessages.formatWithDetail("Function",
					FormulaMessages.translate("You must provide a number to convert."));
		}
		if (args.length > 1) {
			length = ValueConverter.toInt(args[1], 0);

			if (length < 0) {
				throw FormulaMessages.formatWithDetail("Function",
						FormulaMessages.translate("You must specify a positive number for the length."));
			} else if (length == 0) {
				// A width of zero yields a SQL NULL rather than an empty string.
				return null;
			}
		}
		if (args.length > 2) {
			digits = ValueConverter.toInt(args[2], 0);
			if (digits < 0) {
				throw FormulaMessages.formatWithDetail("Function",
						FormulaMessages.translate("You must provide a positive number for the decimal parameter."));
			} else if (digits > 16) {
				digits = 16;
			}
		}

		String negativeString = "";
		if (number < 0) {
			negativeString = "-";
			number = Math.abs(number);
			// The minus sign takes one character of the width. For -12.5 with width 5, the digits
			// get 4.
			--length;
		}

		long integerPart = toLongFloor(Math.floor(number));
		String floorString = "";
		// The integer part does not fit: fill the width with '*'.
		if (toPlainString(integerPart).length() > length) {
			while (length-- > 0) {
				floorString += "*";
			}
			return floorString;
		}
		floorString = toPlainString(integerPart);
		int decimalLength = length - floorString.length();
		if (digits <= 0) {
			return negativeString + toPlainString(Math.round(number));
		} else if (decimalLength <= 1) {
			return negativeString + toPlainString(Math.round(number));
		} else {
			--decimalLength;
		}
		floorString = floorString + ".";
		// STR(3.14159, 8, 2): "3" leaves 7 characters, minus 1 for the point gives 6, and min(6,
		// 2) gives 2 places.
		int placesToRound = Math.min(decimalLength, digits);
		double remainder = roundHalfUp(placesToRound, number % 1);
		// For 2.996 with 2 places, the fraction rounds to 1.00, so the integer part becomes 3 and
		// the fraction 0, giving "3.00".
		if (remainder >= 1) {
			// the fraction rounded up to a whole one: carry it into the integer part
			floorString = toPlainString(integerPart + 1) + ".";
			remainder = remainder - 1;
		}
		// Adding 1 keeps leading zeros of the fraction; the leading '1' is cut off below.
		BigDecimal roundedNumber = BigDecimal.valueOf(remainder).add(BigDecimal.ONE).movePointRight(placesToRound);
		String endRemainderString = toPlainString(roundedNumber.longValue());
		// 0.14 becomes 1.14, then 114, and cutting the leading '1' leaves "14", so the result is
		// "3.14".
		return negativeString + floorString + endRemainderString.substring(1);
	}

	private static long toLongFloor(double input) {
		return new Double(input).longValue();
	}

	private static String toPlainString(long input) {
		return "" + input;
	}

	private static double roundHalfUp(int places, double input) {
		return (new BigDecimal(input)).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}
}
