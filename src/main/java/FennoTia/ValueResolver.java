package FennoTia;

import java.util.Hashtable;

/**
 * Base of the resolvers that read a value out of a cell's text.
 */
abstract class ValueResolver {
	protected final Record column;

	public ValueResolver(ResolverFactory factory, int leftOver, Record column) throws Exception {
		this.column = column;
	}

	protected abstract String defaultPlaceholder(String param);

	protected abstract void resetParser(boolean hasNext) throws Exception;

	protected abstract boolean accepts(String cell, int index);

	protected abstract String parseValue(String cell) throws Exception;

	protected abstract int count();

	protected abstract String valueAt(int index);

	protected abstract boolean[] initialize(String attrs, String attrName);

	protected abstract void ensureEntry(String key, Hashtable<String, int[]> table);

	/**
	 * The cell text, trimmed.
	 */
	protected String extract(String cell) {
		return cell == null ? null : cell.trim();
	}

	/**
	 * The index-th whitespace-separated token of the cell (null if there is none); with quoted,
	 * a quoted run counts as one token.
	 */
	protected String extractToken(String cell, int index, boolean quoted) {
		if (cell == null || index < 0)
			return null;
		int n = 0;
		int i = 0;
		while (i < cell.length()) {
			while (i < cell.length() && Character.isWhitespace(cell.charAt(i)))
				i++;
			if (i >= cell.length())
				break;
			int start = i;
			char c = cell.charAt(i);
			if (quoted && (c == '\'' || c == '"')) {
				int end = cell.indexOf(c, i + 1);
				i = end < 0 ? cell.length() : end + 1;
			} else {
				while (i < cell.length() && !Character.isWhitespace(cell.charAt(i)))
					i++;
			}
			if (n++ == index)
				return cell.substring(start, i);
		}
		return null;
	}
}
