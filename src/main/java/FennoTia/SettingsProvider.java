package FennoTia;

public interface SettingsProvider {
	String getValue(String key);

	void setValue(String key, String value);

	SettingsStore getDelegate();
}
