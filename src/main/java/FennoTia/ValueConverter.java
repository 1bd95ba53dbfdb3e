package FennoTia;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * Converts the argument values of the SQL functions.
 */
public class ValueConverter {

	public static String asString(Object value, String defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toPlainString();
		}
		return String.valueOf(value);
	}

	public static int toInt(Object value, int defaultValue) throws ModelException {
		return toInteger(value, defaultValue).intValue();
	}

	public static Integer toInteger(Object value, Integer defaultValue) throws ModelException {
		if (isBlank(value)) {
			return defaultValue;
		}
		try {
			return decimal(value).setScale(0, RoundingMode.DOWN).intValueExact();
		} catch (RuntimeException e) {
			throw FormulaMessages.formatWithDetail("Function", "The value '{0}' can't be cast to INTEGER.", value);
		}
	}

	public static Long toLong(Object value, Long defaultValue) throws ModelException {
		if (isBlank(value)) {
			return defaultValue;
		}
		try {
			return decimal(value).setScale(0, RoundingMode.DOWN).longValueExact();
		} catch (RuntimeException e) {
			throw FormulaMessages.formatWithDetail("Function", "The value '{0}' can't be cast to LONG.", value);
		}
	}

	public static Float toFloat(Object value, Float defaultValue) throws ModelException {
		return isBlank(value) ? defaultValue : Float.valueOf(toBigDecimal(value, null).floatValue());
	}

	public static Double toDouble(Object value, Double defaultValue) throws ModelException {
		if (isBlank(value)) {
			return defaultValue;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		return toBigDecimal(value, null).doubleValue();
	}

	public static BigDecimal toBigDecimal(Object value, BigDecimal defaultValue) throws ModelException {
		if (isBlank(value)) {
			return defaultValue;
		}
		try {
			return decimal(value);
		} catch (RuntimeException e) {
			throw FormulaMessages.formatWithDetail("Function", "The value {0} is not a numeric.", value);
		}
	}

	public static CalendarDate toDate(Object value, CalendarDate defaultValue) throws ModelException {
		if (value == null) {
			return defaultValue;
		}
		if (value instanceof CalendarDate) {
			return (CalendarDate) value;
		}
		if (value instanceof java.sql.Timestamp) {
			return new CalendarDate(((java.sql.Timestamp) value).toLocalDateTime());
		}
		if (value instanceof java.sql.Date) {
			return new CalendarDate(((java.sql.Date) value).toLocalDate().atStartOfDay());
		}
		if (value instanceof java.util.Date) {
			return new CalendarDate(LocalDateTime.ofInstant(((java.util.Date) value).toInstant(), ZoneId.systemDefault()));
		}
		if (value instanceof LocalDate) {
			return new CalendarDate(((LocalDate) value).atStartOfDay());
		}
		if (value instanceof LocalDateTime) {
			return new CalendarDate((LocalDateTime) value);
		}
		String text = value.toString().trim();
		try {
			if (text.length() == 10) {
				return new CalendarDate(LocalDate.parse(text).atStartOfDay());
			}
			return new CalendarDate(LocalDateTime.parse(text.replace(' ', 'T')));
		} catch (RuntimeException e) {
			throw FormulaMessages.formatWithDetail("Function", "Convert String to Date fail.");
		}
	}

	private static boolean isBlank(Object value) {
		return value == null || value.toString().trim().length() == 0;
	}

	private static BigDecimal decimal(Object value) {
		return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString().trim());
	}
}
