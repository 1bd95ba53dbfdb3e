package FennoTia;

/**
 * Adapts a SettingsStore to SettingsProvider. Reads pass straight through, and any exception from
 * a write is rethrown as an unchecked RuntimeParseException.
 */
public class SettingsWrapper implements SettingsProvider {
	private SettingsStore delegate;

	public SettingsWrapper(SettingsStore delegate) {
		this.delegate = delegate;
	}

	@Override
	public String getValue(String key) {
		return delegate.get(key);
	}

	@Override
	public void setValue(String key, String value) {
		try {
			delegate.set(key, value);
		} catch (Exception exception) {
			throw new RuntimeParseException(exception);
		}
	}

	@Override
	public SettingsStore getDelegate() {
		return delegate;
	}
}
