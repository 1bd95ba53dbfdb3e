/*
 * Maps English message keys to Japanese text and serves as a MessageTranslator. translate returns
 * the mapped text only for the Japanese locale; for every other locale, and for unknown or empty
 * entries, it returns the key itself. The static helpers all route through the shared INSTANCE,
 * either to format a message or to build a ModelException or an ErrorInfo builder. The exceptions
 * they build always carry the SQL category. Many entries map a key to itself, so for those keys
 * the Japanese locale also shows English text.
 */
package FennoTia;

import java.util.Hashtable;

public class FormulaMessages implements MessageTranslator {
	/**
	 * The field is not final, and every static helper below formats through whatever instance it
	 * holds.
	 */
	public static FormulaMessages INSTANCE = new FormulaMessages();
	/**
	 * Filled once in the constructor and afterwards only read by translate.
	 */
	private Hashtable<String, String> messages = null;

	/**
	 * Protected so that subclasses can construct their own instance; each construction fills a
	 * fresh table.
	 */
	protected FormulaMessages() {
		messages = new Hashtable<String, String>();
		// An entry whose value equals its key gives the same result as having no entry at all.
		messages.put("The parameter is not a valid value.", "The parameter is not a valid value.");
		messages.put("Convert String to Date fail.", "Convert String to Date fail.");
		// Lookup is by exact string, so the double space in this key must appear in the caller's
		// key too.
		messages.put("{0}  For xpath = {1}.", "{0}  For xpath = {1}.");
		messages.put("Invalid path :{0}, {1}.", "Invalid path :{0}, {1}.");
		messages.put("Invalid expression syntax {0}.", "Invalid expression syntax {0}.");
		messages.put("The value {0} is not a numeric.", "The value {0} is not a numeric.");
		messages.put("The parameters can't be null.", "The parameters can't be null.");
		// The value differs from the key, so under the Japanese locale the range is written with a
		// dash instead of "to".
		messages.put("You must set {0} to {1} parameters.", "You must set {0} - {1} parameters.");
		messages.put("It doesn't support to convert the '{0}' to '{1}'.",
				"It doesn't support to convert the '{0}' to '{1}'.");
		// From here most values are Japanese. Entries with placeholders, such as the one for an
		// invalid datetime, keep the same {0} in the value as in the key.
		messages.put("You must set one parameter.", "1つのパラメータを設定する必要があります。");
		messages.put("Two parameters are required.", "2つのパラメータを設定する必要があります。");
		messages.put("You must set three parameters.", "3つのパラメータを設定する必要があります。");
		messages.put("You must set four parameters.", "4つのパラメータを設定する必要があります。");
		messages.put("You must set five parameters.", "5つのパラメータを設定する必要があります。");
		messages.put("You must set seven parameters.", "7つのパラメータを設定する必要があります。");
		messages.put("Eight parameters are required.", "8つのパラメータを設定する必要があります。");
		messages.put("At least one parameter is required.", "少なくとも1つのパラメータを設定する必要があります。");
		messages.put("You must set at least two parameters.", "少なくとも2つのパラメータを設定する必要があります。");
		messages.put("You must set two parameters.", "2つのパラメータを設定する必要があります。");
		messages.put("You can set at most three parameters.", "最大で3つのパラメータを設定することができます。");
		messages.put("You must provide a number to convert.", "変換する数値を設定する必要があります。");
		messages.put("You must specify a positive number for the length.", "長さの値に正数を設定する必要があります。");
		messages.put("You must provide a positive number for the decimal parameter.",
				"小数のパラメータの値に正数を設定する必要があります。");
		messages.put("You must specify an integer for the start position.", "開始位置の値に整数を指定する必要があります。");
		messages.put("You must specify an integer for the length.", "長さの値に整数を指定する必要があります。");
		messages.put("You must provide a positive number for the repeat count.", "繰り返して集計するために正数を設定する必要があります。");
		messages.put("The count value requires a positive number.", "集計する値に正数を設定する必要があります。");
		messages.put("You must provide a positive number for the characters to count.", "集計する文字の値に正数を設定する必要があります。");
		messages.put("Year is not a valid value.", "年の値が無効です。");
		messages.put("Month is not a valid value.", "月の値が無効です。");
		messages.put("Day is not a valid value.", "日付の値が無効です。");
		messages.put("The date part cannot be null.", "datepartの値をnullにすることはできません。");
		messages.put("Invalid date-time string.", "値は有効な日時文字列ではありません！");
		messages.put("TZoffset is not yet supported.", "TZoffsetはまだサポートされていません。");
		messages.put("No parameters are accepted.", "引数はありません。");
		messages.put("Invalid date-part string.", "datepartの文字列が無効です！");
		messages.put("The datefirst parameter must be an integer from 1 to 7.",
				"datefirstパラメータの値は、1～7間の整数値である必要があります。");
		messages.put("Hour is not a valid value.", "時間の値が無効です。");
		messages.put("Seconds is not a valid value.", "秒の値が無効です。");
		messages.put("Minutes is not a valid value.", "分の値が無効です。");
		messages.put("Fraction is not valid.", "小数部分の値が無効です。");
		messages.put("Precision parameter is not valid.", "有効桁数の値が無効です。");
		messages.put("Milliseconds are not a valid value.", "ミリ秒の値が無効です！");
		messages.put("The value for start_date is not a valid date.", "start_dateは有効な日付ではありません。");
		messages.put("The value for month_to_add must be an integer.", "month_to_addは整数値である必要があります。");
		// These range messages map to the same English text, so no Japanese wording is shown for
		// them.
		messages.put("Value of hour does not fall into the valid range.",
				"Value of hour does not fall into the valid range.");
		messages.put("Value of minute does not fall into the valid range.",
				"Value of minute does not fall into the valid range.");
		messages.put("Value of seconds does not fall into the valid range.",
				"Value of seconds does not fall into the valid range.");
		messages.put("Value of precision does not fall into the valid range.",
				"Value of precision does not fall into the valid range.");
		messages.put("The value is not a valid datetime. Provided [{0}].",
				"値は有効な日時文字列ではありません。[{0}]が提供されています。");
		messages.put("Year is not yet supported.", "年はまだサポートされていません。");
		messages.put("Quarter is not yet supported.", "四半期はまだサポートされていません。");
		messages.put("Month is not yet supported.", "月はまだサポートされていません。");
		messages.put("Dayofyear is not yet supported.", "年間積算日はまだサポートされていません。");
		messages.put("Week is not yet supported.", "週はまだサポートされていません。");
		messages.put("Weekday is not yet supported.", "曜日はまだサポートされていません。");
		messages.put("Microsecond is not yet supported.", "マイクロ秒はまだサポートされていません。");
		messages.put("Nanosecond is not yet supported.", "ナノ秒はまだサポートされていません。");
		// The key includes its trailing comma, so a caller's key without that comma finds no entry
		// and comes back unchanged.
		messages.put("Invalid date part string [{0}],", "datepartの文字列が無効です。[{0}]。");
		messages.put("The first parameter of function [{0}] is invalid, please make sure the first parameter is quoted.",
				"The first parameter of function [{0}] is invalid, please make sure the first parameter is quoted.");
		messages.put("Wrong interval specified.", "Wrong interval specified.");
		messages.put("Invalid dataTypes for Function NEGATE.", "Invalid dataTypes for Function NEGATE.");
		messages.put("The format '{0}' in DATE_FORMAT function is not yet supported.",
				"The format '{0}' in DATE_FORMAT function is not yet supported.");
		messages.put("The parameter is not a numeric.", "The parameter is not a numeric.");
		messages.put("The URI is invalid '{0}'.", "The URI is invalid '{0}'.");
		messages.put("The value '{0}' can't be cast to LONG.", "The value '{0}' can't be cast to LONG.");
		messages.put("The value '{0}' can't be cast to INTEGER.", "The value '{0}' can't be cast to INTEGER.");
		messages.put("The value '{0}' can't be cast to SHORT", "The value '{0}' can't be cast to SHORT");
		messages.put("Wrong list of parameters in the aggregate function {0}",
				"Wrong list of parameters in the aggregate function {0}");
		// The stored value is not identical to its key, so the Japanese locale gets slightly
		// different wording here.
		messages.put(
				"The parameter '{0}' shouldn't be earlier than 1582-10-15, since for date earlier than 1582-10-15, the TO_DAYS function is not reliable.",
				"The parameter '{0}' shouldn't be earlier than 1582-10-15, since for date earlier than 1582-10-15, the TODAYS function is not reliable.");
		messages.put("The parameter is not valid for function ROW_NUMBER.",
				"The parameter is not valid for function ROW_NUMBER.");
		messages.put(
				"The first parameter of function TRIM is invalid. The possible values are 'LEADING', 'TRAILING' or 'BOTH'.",
				"The first parameter of function TRIM is invalid. The possible values are 'LEADING', 'TRAILING' or 'BOTH'.");
		messages.put("The parameter '{0}' is not supported!", "The parameter '{0}' is not supported!");
		messages.put("The count ({0}) is greater than the max column size ({1}).",
				"The count ({0}) is greater than the max column size ({1}).");
		messages.put("Position is out of range for the expression.", "Position is out of range for the expression.");
		messages.put("Invalid match type character: '{0}'. Valid characters are 'c', 'i', 'm', 'n', 'x'.",
				"Invalid match type character: '{0}'. Valid characters are 'c', 'i', 'm', 'n', 'x'.");
	}

	@Override
	public String translate(String locale, String key) {
		String message = key;

		// A null locale throws NullPointerException here.
		if (locale.equals(MessageFormatter.LOCALE_JA)) {
			String translated = messages.get(key);

			// Example: under the Japanese locale, "Year is not a valid value." returns the mapped
			// Japanese text. An unknown key such as "abc" returns "abc".
			if (!StringUtils.isEmpty(translated)) {
				message = translated;
			}
		}

		return message;
	}

	public static String translate(String key) {
		// Same as format with no parameters.
		return format(key);
	}

	public static String format(String message, Object... params) {
		return MessageFormatter.format(INSTANCE, message, params);
	}

	public static ModelException formatWithDetail(String component, String message, Object... params) {
		// Returns the exception rather than throwing it; callers such as LeftFunction throw it
		// themselves.
		return MessageFormatter.createException(INSTANCE, component, message, params);
	}

	public static ErrorInfo.Builder newErrorBuilder(String message, Object... params) {
		// The builder is handed INSTANCE so that the message is translated when the builder builds
		// it.
		return (new ErrorInfo.Builder()).message(INSTANCE, message, params);
	}

	public static ModelException error(String message, Object... params) {
		// Uses error code 0.
		return errorWithCode(0, message, params);
	}

	public static ModelException errorWithCode(int errorCode, String message, Object... params) {
		// The category is always SQL, whatever the caller passes.
		return ErrorFactory.toException(
				newErrorBuilder(message, params).category(ErrorCategory.SQL).code(errorCode).build());
	}
}
