package FennoTia;

/**
 * Helpers of the Data 360 operations.
 */
public class OpNames {

	/** Request settings with the timeout (Timeout, seconds) and proxy (ProxyServer, ProxyPort) of the connection. */
	public static HttpSettings create(ConnectionProps props) {
		HttpSettings settings = new HttpSettings();
		settings.setTimeout(StringUtils.toInt(props.get("Timeout"), 60));
		if (!StringUtils.isEmpty(props.get("ProxyServer")))
			settings.setProxy(props.get("ProxyServer"), StringUtils.toInt(props.get("ProxyPort"), 80));
		return settings;
	}

	public static String typeName(OpType type) {
		return type.name();
	}

	/** The name of the operation a statement calls (the procedure of an EXEC, the table otherwise). */
	public static String operationName(Statement stmt) {
		return stmt.getTarget();
	}

	/** The case identifiers take: UpperCaseIdentifiers turns them upper-case. */
	public static IdentifierCase identifierCase(ConfigContext config) {
		return config.getBoolean("UpperCaseIdentifiers", false) ? IdentifierCase.Upper : IdentifierCase.None;
	}

	/** Checks a statement for a metadata table: only reads, never on a read-only connection's writes. */
	public static void validate(Statement stmt, Session session, QueryOptions options) throws ModelException {
		if (options.readOnly && stmt.getSelect() == null)
			throw Errors.create("The connection is read-only.");
	}

	public static HttpSettings createHttpSettings(ConnectionProps props) {
		return create(props);
	}
}
