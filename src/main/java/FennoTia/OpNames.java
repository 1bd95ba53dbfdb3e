package FennoTia;

import java.util.HashMap;
import java.util.Map;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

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
	/** The per-query values of a session (kept on it as "scope"; a new CachedQueryResult starts a new one). */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getScope(Metadata session) {
		Map<String, Object> scope = (Map<String, Object>) session.get("scope");
		if (scope == null) {
			scope = new HashMap<String, Object>();
			session.set("scope", scope);
		}
		return scope;
	}

	public static Object get(Map<String, Object> scope, String key) {
		return scope.get(key);
	}

	public static void put(Map<String, Object> scope, String key, Object value) {
		scope.put(key, value);
	}

	public static String operationName(OpType type) {
		return type.name();
	}

	/** The literal that the criteria compare the column with (=, at any depth of ANDs and parentheses); null if none. */
	public static String getColumnValue(FunctionArgument criteria, String column) {
		if (criteria instanceof CriteriaGroup)
			return getColumnValue(((CriteriaGroup) criteria).getContent(), column);
		if (criteria instanceof LogicalCriteria && ((LogicalCriteria) criteria).getOperator() == LogicalOperator.And) {
			String value = getColumnValue(((LogicalCriteria) criteria).getLeft(), column);
			return value != null ? value : getColumnValue(((LogicalCriteria) criteria).getRight(), column);
		}
		if (criteria instanceof Comparison && ((Comparison) criteria).getOperator() == ComparisonOperator.EQUAL) {
			ValueCollector left = new ValueCollector();
			ValueCollector right = new ValueCollector();
			left.collect(((Comparison) criteria).getLeft());
			right.collect(((Comparison) criteria).getRight());
			if (left.getOperand() instanceof ColumnRef && StringUtils.equalsIgnoreCase(left.getOperand().getName(), column))
				return right.value;
			if (right.getOperand() instanceof ColumnRef && StringUtils.equalsIgnoreCase(right.getOperand().getName(), column))
				return left.value;
		}
		return null;
	}

	public static void collectValue(TypedValue value, ValueCollector collector) {
		collector.collect(value);
	}

	/**
	 * The most specific of the paths whose {name} parts all have a value among the conditions (ColumnValues),
	 * with the values filled in (URL-encoded when encode). ORed conditions fill in nothing.
	 */
	public static String join(List conditions, String[] paths, boolean forceOr, boolean encode) {
		for (int i = paths.length - 1; i > 0; i--) {
			String path = paths[i];
			for (Object condition : forceOr ? new ArrayList() : conditions) {
				ColumnValue cv = (ColumnValue) condition;
				String value = encode ? URLEncoder.encode(cv.getValue(), StandardCharsets.UTF_8) : cv.getValue();
				path = StringUtils.replace(path, "{" + cv.getName().toLowerCase() + "}", value);
			}
			if (path.indexOf('{') < 0)
				return path;
		}
		return paths[0];
	}
}
