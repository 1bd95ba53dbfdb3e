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

	/**
	 * The SQL text sent for the statement, written by AliasedSqlGenerator with the table and column names of
	 * the session's "metadataprovider" (a MetadataProvider; without one, names are written as given).
	 */
	public static String buildSql(ConnectionProps settings, Metadata session, Statement statement) throws ModelException {
		try {
			MetadataProvider metadata = (MetadataProvider) session.get("metadataprovider");
			return new AliasedSqlGenerator(settings, new ResolverConfig(metadata)).toSql(statement.getSelect());
		} catch (Exception e) {
			throw Errors.wrap(e);
		}
	}

	/** Whether this is the Power BI OEM build (it only picks the workload name); this library is not. */
	public static boolean isPowerBiOem() {
		return false;
	}

	/** Whether the statement reads the IngestJobs table. */
	public static boolean hasIngestJobs(Statement stmt) {
		return StringUtils.equalsIgnoreCase(stmt.getTarget(), IngestJobQuery.TABLE_NAME);
	}

	/** The table as a write binds it: without its read-only columns unless includeReadOnly. */
	public static TableInfo toTableInfo(TableInfo table, boolean includeReadOnly) {
		return table.writable(includeReadOnly);
	}

	/** A literal's text as a value of the SQL type (see normalizeColumn); null stays null. */
	public static String formatLiteral(String literal, int sqlType) throws ModelException {
		return literal == null ? null : normalizeColumn(new TypedValue(ValueType.STRING, literal), sqlType).getValue().asString(null);
	}

	/**
	 * The literal converted to the given java.sql.Types type: '100' for a NUMERIC column gives 100,
	 * a date text for a DATE/TIME/TIMESTAMP column gives a DATETIME literal; other types keep the literal.
	 * Throws when the text does not convert.
	 */
	public static TypedValue normalizeColumn(TypedValue literal, int typeCode) throws ModelException {
		ValueData value = literal.getValue();
		if (value.isNull())
			return literal;
		String text = value.asString("").trim();
		try {
			switch (typeCode) {
			case java.sql.Types.BIT: case java.sql.Types.TINYINT: case java.sql.Types.SMALLINT: case java.sql.Types.INTEGER:
			case java.sql.Types.BIGINT: case java.sql.Types.FLOAT: case java.sql.Types.REAL: case java.sql.Types.DOUBLE:
			case java.sql.Types.NUMERIC: case java.sql.Types.DECIMAL:
				return new TypedValue(ValueType.NUMBER, new java.math.BigDecimal(text).toPlainString());
			case java.sql.Types.DATE:
				return new TypedValue(ValueType.DATETIME, java.time.LocalDate.parse(text).toString());
			case java.sql.Types.TIME:
				return new TypedValue(ValueType.DATETIME, java.time.LocalTime.parse(text).toString());
			case java.sql.Types.TIMESTAMP:
				return new TypedValue(ValueType.DATETIME, (text.length() == 10 ? java.time.LocalDate.parse(text).atStartOfDay()
						: java.time.LocalDateTime.parse(text.replace(' ', 'T')))
						.format(DateFormatter.PATTERN));
			default:
				return literal;
			}
		} catch (RuntimeException e) {
			throw new ModelException("Cannot convert '" + text + "' to the column type " + typeCode + ".");
		}
	}
}
