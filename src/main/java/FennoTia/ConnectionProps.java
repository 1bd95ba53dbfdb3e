package FennoTia;

import java.util.Map;
import java.util.TreeMap;

/**
 * The connection properties of a Data 360 connection. Property names ignore case
 * ("PageSize" finds "Pagesize", "initiateoauth" finds "InitiateOAuth").
 */
public class ConnectionProps implements ConnectionConfig, ConfigContext {
	private static final String[] hiddenProperties = new String[]{ "RTK", "OEMKey", "PLI" };

	private final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	private final RowStatistics statistics = new RowStatistics();
	private MetadataClient client;

	public String get(String name) {
		return values.get(name);
	}

	public void set(String name, String value) {
		if (value == null)
			values.remove(name);
		else
			values.put(name, value);
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		String value = get(name);
		if (value == null || value.trim().length() == 0)
			return defaultValue;
		value = value.trim();
		if (value.equalsIgnoreCase("true") || value.equals("1") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on"))
			return true;
		if (value.equalsIgnoreCase("false") || value.equals("0") || value.equalsIgnoreCase("no") || value.equalsIgnoreCase("off"))
			return false;
		return defaultValue;
	}

	/**
	 * The function metadata of the connection. It publishes none of its own: every lookup is unknown (null).
	 */
	public FunctionCatalog getMetadata(MetadataFilter filter) {
		return (name, kind, extra) -> null;
	}

	public boolean isPassword(String name) {
		return "PASSWORD".equals(sensitivity(name));
	}

	public boolean isSensitive(String name) {
		return "SENSITIVE".equals(sensitivity(name));
	}

	/** Field 9 of the property's record in the property table. */
	private static String sensitivity(String name) {
		PropertyCursor cursor = ConnectionRegistry.getProperties("jdbc");
		while (cursor.next()) {
			if (cursor.get(0).equalsIgnoreCase(name))
				return cursor.get(9);
		}
		return null;
	}

	public boolean isHidden(String name) {
		for (String hidden : hiddenProperties) {
			if (hidden.equalsIgnoreCase(name))
				return true;
		}
		return false;
	}

	/** The metadata client of this connection (one for the connection, whatever catalog and schema). */
	public synchronized MetadataClient createConnection(String catalog, String schema, Object options) {
		if (client == null)
			client = new MetadataClient(this);
		return client;
	}

	public QueryOptions getQueryOptions() {
		QueryOptions options = new QueryOptions();
		options.readOnly = getBoolean("Readonly", false);
		return options;
	}

	public RowStatistics getStatistics() {
		return statistics;
	}

	public boolean isExternalToken(String name, String value) {
		return value != null && value.startsWith("externalToken://");
	}
}
