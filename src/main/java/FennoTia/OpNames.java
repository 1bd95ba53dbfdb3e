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

	public static HttpSettings createHttpSettings(ConnectionProps props) {
		return create(props);
	}
}
