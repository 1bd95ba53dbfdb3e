package FennoTia;

public interface SettingsStore {
	String get(String key);

	void set(String key, String value) throws Exception;
}
