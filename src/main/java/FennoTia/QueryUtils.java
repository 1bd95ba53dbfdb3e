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
}
