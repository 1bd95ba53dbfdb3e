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
			return value == null ? 0 : (long) (Double.parseDouble(value.trim()) * 60000L);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	/** The timeout of the statement's connection (QueryTimeout, minutes) in milliseconds. */
	public static long getTimeoutMillis(QueryStatement statement) {
		return getTimeoutMillis(statement.getConnectionProps());
	}

	/** Throws the timeout error once totalMillis (when above 0) have passed since startMillis. */
	public static void checkTimeout(long startMillis, long totalMillis) throws ModelException {
		if (totalMillis > 0 && System.currentTimeMillis() - startMillis > totalMillis)
			throw SalesforceErrors.create("The query timed out after {0} ms.", totalMillis);
	}

	/** The SQL text sent for the statement. */
	public static String buildSql(ConnectionProps settings, Metadata session, Statement statement) throws ModelException {
		return String.valueOf(statement.getQuery());
	}

	/** Whether this build is the Power BI OEM one (system property "FennoTia.oem" = "powerbi"); it only picks the workload name. */
	public static boolean isPowerBiOem() {
		return "powerbi".equalsIgnoreCase(System.getProperty("FennoTia.oem"));
	}
}
