package FennoTia;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/**
 * A date-time value of the SQL functions (java.time based).
 */
public class CalendarDate {
	LocalDateTime value;
	private long fraction;
	private int digits;
	private int mode;

	public CalendarDate() {
		value = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
	}

	public CalendarDate(int year, int month, int day) {
		this(year, month, day, 0, 0, 0);
	}

	public CalendarDate(int year, int month, int day, int hour, int minute, int second) {
		value = LocalDateTime.of(year, month, day, hour, minute, second);
	}

	CalendarDate(LocalDateTime value) {
		this.value = value;
	}

	public static CalendarDate now() {
		return new CalendarDate();
	}

	public int getYear() {
		return value.getYear();
	}

	public int getMonth() {
		return value.getMonthValue();
	}

	public int getDay() {
		return value.getDayOfMonth();
	}

	public int getMinute() {
		return value.getMinute();
	}

	public int getSecond() {
		return value.getSecond();
	}

	public void addDays(int days) {
		value = value.plusDays(days);
	}

	// plusMonths clamps the day to the month end (Mar 31 - 1 month = Feb 29/28)
	public void addMonths(int months) {
		value = value.plusMonths(months);
	}

	public void addYears(int years) {
		value = value.plusYears(years);
	}

	// the fraction of a second in units of 10^-digits (5 with 3 digits = .005)
	public void setFraction(long fraction, int digits) {
		this.fraction = fraction;
		this.digits = digits;
	}

	// 1 = date only, 0 = date and time
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public String toString() {
		if (mode == 1) {
			return value.toLocalDate().toString();
		}
		String text = DateFormatter.PATTERN.format(value);
		return fraction > 0 ? text + "." + String.format("%0" + digits + "d", fraction) : text;
	}
}
