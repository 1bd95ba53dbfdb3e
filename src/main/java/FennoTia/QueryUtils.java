package FennoTia;

/**
 * Helpers of the Data 360 query path.
 */
public class QueryUtils {

	/** The next-page token of a query: {@code id|limit|offset|total}. */
	public static String buildCacheKey(String queryId, int limit, int offset, int totalRows) {
		return queryId + "|" + limit + "|" + offset + "|" + totalRows;
	}

	/** QueryTimeout (minutes) in milliseconds; 0 when it is not set. */
	public static long getTimeoutMillis(ConnectionProps props) {
		String value = props.get("QueryTimeout");
		try {
			return value == null ? 0 : Long.parseLong(value.trim()) * 60000L;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	/** Whether the statement reads the IngestJobs table. */
	public static boolean hasIngestJobs(Statement stmt) {
		return StringUtils.equalsIgnoreCase(stmt.getTarget(), "IngestJobs");
	}

	/** The table as a write binds it: without its read-only columns unless includeReadOnly. */
	public static TableInfo toTableInfo(TableInfo table, boolean includeReadOnly) {
		return table.writable(includeReadOnly);
	}

	/** A literal's text as a value of the SQL type: numbers in plain decimal form, booleans as true/false. */
	public static String formatLiteral(String literal, int sqlType) {
		if (literal == null)
			return null;
		switch (sqlType) {
		case java.sql.Types.BIT:
		case java.sql.Types.BOOLEAN:
			return StringUtils.toBooleanString(StringUtils.parseBoolean(literal, false));
		case java.sql.Types.TINYINT:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.INTEGER:
		case java.sql.Types.BIGINT:
		case java.sql.Types.DECIMAL:
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DOUBLE:
		case java.sql.Types.FLOAT:
		case java.sql.Types.REAL:
			return new java.math.BigDecimal(literal.trim()).toPlainString();
		default:
			return literal;
		}
	}
}
