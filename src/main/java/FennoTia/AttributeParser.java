package FennoTia;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads attribute text "name=value name2='quoted value' name3=(a, 'b')" and picks one attribute.
 * Value types: 1 a list in parentheses, 2 a quoted value, 3 a bare word, 4 a number.
 */
class AttributeParser {
	private boolean lenient;
	private String text = "";
	private final List<String[]> attributes = new ArrayList<String[]>();
	private String[] selected;
	private final List<String> items = new ArrayList<String>();

	public void setLenient(boolean lenient) {
		this.lenient = lenient;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	/**
	 * Splits the text into name/value pairs; a malformed pair is an error unless the parser is lenient.
	 */
	public void parse() {
		attributes.clear();
		int i = 0;
		int len = text.length();
		while (i < len) {
			while (i < len && Character.isWhitespace(text.charAt(i)))
				i++;
			if (i >= len)
				break;
			int start = i;
			while (i < len && text.charAt(i) != '=' && !Character.isWhitespace(text.charAt(i)))
				i++;
			String name = text.substring(start, i);
			if (i >= len || text.charAt(i) != '=' || i + 1 >= len) {
				if (!lenient)
					throw new ParseException("Missing value of attribute '" + name + "'.");
				i++;
				continue;
			}
			i++;
			start = i;
			char c = text.charAt(i);
			if (c == '\'' || c == '"' || c == '(') {
				int end = text.indexOf(c == '(' ? ')' : c, i + 1);
				if (end < 0) {
					if (!lenient)
						throw new ParseException("Unterminated value of attribute '" + name + "'.");
					end = len - 1;
				}
				i = end + 1;
			} else {
				while (i < len && !Character.isWhitespace(text.charAt(i)))
					i++;
			}
			attributes.add(new String[] { name, text.substring(start, i) });
		}
	}

	/**
	 * Picks the attribute of that name (none if it is not there).
	 */
	public void select(String name) {
		selected = null;
		items.clear();
		for (String[] attribute : attributes) {
			if (attribute[0].equalsIgnoreCase(name)) {
				selected = attribute;
				break;
			}
		}
		if (getValueType() == 1) {
			for (String item : selected[1].substring(1, selected[1].length() - 1).split(",")) {
				item = item.trim();
				if (item.length() > 1 && (item.charAt(0) == '\'' || item.charAt(0) == '"'))
					item = item.substring(1, item.length() - 1);
				if (item.length() > 0)
					items.add(item);
			}
		}
	}

	/**
	 * The type of the selected value; 0 when nothing is selected.
	 */
	public int getValueType() {
		if (selected == null)
			return 0;
		String value = selected[1];
		if (value.startsWith("("))
			return 1;
		if (value.startsWith("'") || value.startsWith("\""))
			return 2;
		return value.matches("[-+]?\\d+(\\.\\d+)?") ? 4 : 3;
	}

	/**
	 * The selected value as written (a quoted value keeps its quotes).
	 */
	public String getValue() {
		return selected == null ? null : selected[1];
	}

	public int getCount() {
		return items.size();
	}

	public String getItem(int index) {
		return items.get(index);
	}

	/**
	 * Whether the text names the selected attribute or is one of its list items.
	 */
	public boolean matches(String text) {
		if (selected == null || text == null)
			return false;
		return selected[0].equalsIgnoreCase(text) || items.contains(text);
	}
}
