package FennoTia;

import java.util.Map;

/**
 * The rows a query returns, read one at a time: next() moves to the next row, getString reads a
 * column of the current row by name.
 */
public abstract class QueryResult {
	protected Map<String, Object> current;

	public abstract boolean next() throws Exception;

	public String getString(String column) {
		Object value = current == null ? null : current.get(column);
		return value == null ? null : value.toString();
	}

	public void close() throws Exception {
	}
}
