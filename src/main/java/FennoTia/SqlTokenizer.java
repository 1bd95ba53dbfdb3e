package FennoTia;

/**
 * Splits SQL text into tokens: words, quoted names, strings, numbers and operators.
 * Whitespace and comments are skipped.
 */
class SqlTokenizer {
	private final String sql;
	private int pos;
	private int end;
	private SqlToken peeked;

	public SqlTokenizer(String sql) {
		this.sql = sql;
	}

	public SqlToken next() throws ParseException {
		SqlToken t = peek();
		peeked = null;
		pos = end;
		return t;
	}

	public SqlToken peek() throws ParseException {
		if (peeked == null) {
			peeked = read(skip(pos));
		}
		return peeked;
	}

	public boolean isAtEnd() throws ParseException {
		return peek().isEnd();
	}

	public int getPosition() {
		return pos;
	}

	public void expect(String text) throws ParseException {
		SqlToken t = next();
		if (!t.matches(text)) {
			throw createError(Messages.format("Expected '{0}' but found '{1}'", text, t.text));
		}
	}

	public ParseException createError(String message) {
		return new ParseException(message);
	}

	private int skip(int p) {
		while (p < sql.length()) {
			char c = sql.charAt(p);
			if (Character.isWhitespace(c)) {
				p++;
			} else if (sql.startsWith("--", p)) {
				int nl = sql.indexOf('\n', p);
				p = nl < 0 ? sql.length() : nl + 1;
			} else if (sql.startsWith("/*", p)) {
				int close = sql.indexOf("*/", p + 2);
				p = close < 0 ? sql.length() : close + 2;
			} else {
				break;
			}
		}
		return p;
	}

	private SqlToken read(int p) throws ParseException {
		if (p >= sql.length()) {
			end = sql.length();
			return new SqlToken(SqlToken.END, "");
		}
		char c = sql.charAt(p);
		if (c == '\'' || c == '"' || c == '`' || c == '[') {
			char close = c == '[' ? ']' : c;
			StringBuilder sb = new StringBuilder();
			int i = p + 1;
			while (true) {
				if (i >= sql.length()) {
					throw createError(Messages.format("Unterminated quoted text at position {0}", p));
				}
				char ch = sql.charAt(i++);
				if (ch == close) {
					if (i < sql.length() && sql.charAt(i) == close && c != '[') {
						sb.append(ch);
						i++;
						continue;
					}
					break;
				}
				sb.append(ch);
			}
			end = i;
			return new SqlToken(c == '\'' ? SqlToken.STRING : SqlToken.IDENTIFIER, sb.toString());
		}
		int i = p;
		if (Character.isDigit(c)) {
			while (i < sql.length() && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.')) {
				i++;
			}
			end = i;
			return new SqlToken(SqlToken.NUMBER, sql.substring(p, i));
		}
		if (Character.isLetter(c) || c == '_' || c == '@') {
			i++;
			while (i < sql.length() && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_' || sql.charAt(i) == '$')) {
				i++;
			}
			end = i;
			return new SqlToken(SqlToken.IDENTIFIER, sql.substring(p, i));
		}
		i++;
		if (i < sql.length() && "<>!=|".indexOf(c) >= 0 && "<>=|".indexOf(sql.charAt(i)) >= 0) {
			i++;
		}
		end = i;
		return new SqlToken(SqlToken.OPERATOR, sql.substring(p, i));
	}
}
