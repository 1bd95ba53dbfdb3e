package FennoTia;

import java.util.ArrayList;
import java.util.List;

/**
 * One JSON record: its fields in document order, nested objects flattened to dotted names
 * ("dataLakeObjectInfo.status"). Field names ignore case.
 */
public class JsonObject {
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<String> values = new ArrayList<String>();

	public void put(String name, String value) {
		int i = find(name);
		if (i >= 0) {
			values.set(i, value);
		} else {
			names.add(name);
			values.add(value);
		}
	}

	/** The index of the field, -1 when the record lacks it. */
	public int find(String name) {
		for (int i = 0; i < names.size(); i++) {
			if (names.get(i).equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}

	public String get(String name) {
		int i = find(name);
		return i < 0 ? null : values.get(i);
	}

	public String getString(String name) {
		return get(name);
	}

	/** The field as a number; 0 when it is absent or not a number. */
	public int getInt(String name) {
		String value = get(name);
		if (value == null)
			return 0;
		try {
			return (int) Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The length of the field's text; 0 when it is absent or null. */
	public int getLength(String name) {
		String value = get(name);
		return value == null ? 0 : value.length();
	}

	/** The field names in order. */
	public List<String> getSchema() {
		return names;
	}
}
