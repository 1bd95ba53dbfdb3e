package FennoTia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The context of a request and of each record it returns: named values (names ignore case;
 * "connection" holds the ConnectionProps), the current JSON record, and the rows committed so far.
 * A Metadata made for a record reads the values of its parent and commits its rows to the parent's list.
 */
public class Metadata extends ConnectionContext {
	private final TreeMap<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
	private final Metadata parent;
	private final List<Map<String, Object>> rows;
	private JsonObject record = new JsonObject();

	public Metadata() {
		this.parent = null;
		this.rows = new ArrayList<Map<String, Object>>();
	}

	public Metadata(Metadata parent) {
		this.parent = parent;
		this.rows = parent.rows;
		this.logger = parent.logger;
		this.session = parent.session;
	}

	public Object get(String name) {
		Object value = values.get(name);
		if (value == null && parent != null)
			return parent.get(name);
		return value;
	}

	public String getString(String name) {
		Object value = get(name);
		return value == null ? null : value.toString();
	}

	public void set(String name, Object value) {
		if (value == null)
			values.remove(name);
		else
			values.put(name, value);
	}

	public JsonObject getRecord() {
		return record;
	}

	public void setRecord(JsonObject record) {
		this.record = record;
	}

	/** Adds the values set on this Metadata as one row (a copy of the TreeMap keeps its names ignoring case). */
	public void commitRow() {
		rows.add(new TreeMap<String, Object>(values));
	}

	public List<Map<String, Object>> getRows() {
		return rows;
	}

	public ConnectionLogger getLogger() {
		return logger;
	}
}
