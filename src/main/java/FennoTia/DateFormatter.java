package FennoTia;

import java.time.format.DateTimeFormatter;

/**
 * Writes a date-time as the text of a SQL literal.
 */
public class DateFormatter {
	static final DateTimeFormatter PATTERN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public String format(CalendarDate date) {
		return PATTERN.format(date.value);
	}
}
