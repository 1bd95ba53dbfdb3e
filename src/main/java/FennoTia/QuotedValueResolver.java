/*
 * A ValueResolver whose hooks read values from an attribute string through an AttributeParser.
 * initialize creates and parses the parser, selects one attribute name, and records in quoted
 * whether the value type is 1. accepts, parseValue, count and valueAt then read from that parser.
 * resetParser drops the parser when hasNext is true; after that, accepts returns false and extract
 * returns null until initialize runs again.
 */
package FennoTia;

import java.util.Hashtable;

class QuotedValueResolver extends ValueResolver {
	private AttributeParser parser;
	private boolean quoted;

	public QuotedValueResolver(ResolverFactory factory, int leftOver, Record column) throws Exception {
		super(factory, leftOver, column);
	}

	private String unquote(String value) {
		// Strips the first and last character, so 'abc' with its quotes becomes abc; null and
		// empty input are returned as is.
		return (value == null || value.length() == 0) ? value : value.substring(1, value.length() - 1);
	}

	@Override
	protected String defaultPlaceholder(String param) {
		// A null or empty parameter becomes "$".
		return StringUtils.isEmpty(param) ? "$" : param;
	}

	@Override
	protected void resetParser(boolean hasNext) throws Exception {
		if (hasNext) {
			parser = null;
		}
	}

	@Override
	protected boolean accepts(String cell, int index) {
		// Matches the token before index, which is extracted using the quoted flag from
		// initialize.
		return parser != null && parser.matches(extractToken(cell, index - 1, quoted));
	}

	@Override
	protected String extract(String cell) {
		return parser == null ? null : super.extract(cell);
	}

	@Override
	protected String parseValue(String cell) throws Exception {
		// A non-matching cell yields null when the parser has items; when it has none, only the
		// literal "##value" goes on.
		if (!parser.matches(cell)) {
			if (parser.getCount() > 0) {
				return null;
			}
			if (!StringUtils.isEqual("##value", cell)) {
				return null;
			}
		}

		String value = null;

		// Types 3 and 4 return the raw value, type 2 returns it with its first and last characters
		// removed, and any other type returns null.
		switch (parser.getValueType()) {
		case 4:
		case 3:
			value = parser.getValue();
			break;
		case 2:
			value = unquote(parser.getValue());
			break;
		default:
			break;
		}
		return value;
	}

	@Override
	protected int count() {
		return parser.getCount();
	}

	@Override
	protected String valueAt(int index) {
		return parser.getItem(index);
	}

	@Override
	protected boolean[] initialize(String attrs, String attrName) {
		parser = new AttributeParser();
		parser.setLenient(true);
		parser.setText(attrs);
		parser.parse();
		parser.select(attrName);
		quoted = parser.getValueType() == 1;
		// The flags returned are whether the value is quoted and whether the parser found no
		// items.
		return new boolean[] { quoted, (parser.getCount() == 0) };
	}

	@Override
	protected void ensureEntry(String key, Hashtable<String, int[]> table) {
		// Only the first insertion for a key sets {1, 1}; an existing entry is left as it is.
		if (!table.containsKey(key)) {
			table.put(key, new int[] { 1, 1 });
		}
	}
}
