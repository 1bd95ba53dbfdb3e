/*
 * Builds a date-time value from eight arguments: year, month, day, hour, minute, seconds, a
 * fraction and its precision. Each argument is converted to an int in its own try block, so a
 * failed conversion reports which part was bad. The fraction is then padded or cut to precision
 * decimal digits and every part is range-checked. Only then is a CalendarDate created and given
 * the scaled fraction.
 */
package FennoTia;

import java.sql.Types;

public class Datetime2FromPartsFunction extends FunctionBase {
	public Datetime2FromPartsFunction() {
		// Registers the function name and reports java.sql.Types.TIMESTAMP as its result type.
		super("DATETIME2FROMPARTS", Types.TIMESTAMP, 8, 8);
	}

	@Override
	public Object evaluate(EvaluationContext evalContext, Object[] args) throws Exception {
		// Runs before any args entry is read, since the body indexes args[0] through args[7].
		super.checkArguments(args);
		
		int year;
		try {
			// The conversion's own exception is discarded; the caller only sees the translated
			// message naming the part.
			year = ValueConverter.toInt(args[0], 0);
		} catch(Exception ex) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Year is not a valid value."), new Object[0]);
		}

		int month;
		try {
			month = ValueConverter.toInt(args[1], 0);
		} catch(Exception ex) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Month is not a valid value."), new Object[0]);
		}
		
		int day;
		try {
			day = ValueConverter.toInt(args[2], 0);
		} catch(Exception ex) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Day is not a valid value."), new Object[0]);
		}

		int hour;
		try {
			hour = ValueConverter.toInt(args[3], 0);
		} catch(Exception ex) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Hour is not a valid value."), new Object[0]);
		}

		int minute;
		try {
			minute = ValueConverter.toInt(args[4], 0);
		} catch(Exception ex) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Minutes is not a valid value."), new Object[0]);
		}
		
		int seconds;
		try {
			seconds = ValueConverter.toInt(args[5], 0);
		} catch(Exception ex) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Seconds is not a valid value."), new Object[0]);
		}
		
		int fraction;
		try {
			fraction = ValueConverter.toInt(args[6], 0);
		} catch(Exception ex) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Fraction is not valid."), new Object[0]);
		}
		
		int precision;
		try {
			precision = ValueConverter.toInt(args[7], 0);
		} catch(Exception ex) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Precision parameter is not valid."), new Object[0]);
		}
		
		// Rejecting negative precision here means the later precision <= 0 branch is reached only
		// for precision 0.
		if (precision < 0) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Precision parameter is not valid."), new Object[0]);
		}
		
		// Treats the fraction as leading digits: fraction 5 with precision 3 is padded to 005,
		// giving 5; fraction 12345 with precision 3 is cut to 123; precision 0 yields an empty
		// text.
		String fractionText = fraction + "";
		if (precision > fractionText.length()) {
			for (int i = precision - fractionText.length(); i > 0; --i) {
				fractionText = "0" + fractionText;
			}
		} else if (precision  <= 0) {
			fractionText = "";
		} else {
			fractionText = fractionText.substring(0, precision);
		}
		
		long scaledFraction = 0L;
		try {
			scaledFraction = ValueConverter.toInt(fractionText, 0);
		} catch(Exception ex) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Fraction is not valid."), new Object[0]);
		}

		// Range checks run only after all eight conversions succeed, so a conversion error in a
		// later argument is reported before a range error in an earlier one.
		if (year < 0) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Year is not a valid value."), new Object[0]);
		}

		if (month < 1 || month > 12) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Month is not a valid value."), new Object[0]);
		}
		
		// Day is only bounded to 1..31 here, without regard to the month.
		if (day < 1 || day > 31) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Day is not a valid value."), new Object[0]);
		}
		
		if (hour < 0 || hour > 23) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Hour is not a valid value."), new Object[0]);
		}
		
		if (minute < 0 || minute > 59) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Minutes is not a valid value."), new Object[0]);
		}
		
		if (seconds < 0 || seconds > 59) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Seconds is not a valid value."), new Object[0]);
		}
		
		if (scaledFraction < 0) {
			throw FormulaMessages.formatWithDetail("Function", 
					FormulaMessages.translate("Fraction is not valid."), new Object[0]);
		}
		
		CalendarDate dt = new CalendarDate(year, month, day, hour, minute, seconds);
		// The fraction is set after construction, with the same precision that was used to scale
		// it.
		dt.setFraction(scaledFraction, precision);
		
		return dt;
	}
}
