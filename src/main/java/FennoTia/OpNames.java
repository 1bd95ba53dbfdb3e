package FennoTia;

import java.util.HashMap;
import java.util.Map;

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

	public static HttpSettings createHttpSettings(ConnectionProps props) {
		return create(props);
	}
	/** The per-query values of a session (kept on it as "scope"). */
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
}
