package FennoTia;

/**
 * Connection settings as the SQL engine reads them.
 */
public interface ConfigContext {
	boolean getBoolean(String name, boolean defaultValue);

	default boolean getFlag(ConfigKey key, boolean defaultValue) {
		return getBoolean(key.name(), defaultValue);
	}

	default DateFormatter getDateFormatter() {
		return new DateFormatter();
	}
}
