package FennoTia;

/**
 * One token of SQL text; quotes of names and strings are already removed.
 */
class SqlToken {
	public static final int END = 0;
	public static final int IDENTIFIER = 22;
	public static final int STRING = 23;
	public static final int NUMBER = 24;
	public static final int OPERATOR = 27;

	public final String text;
	private final int type;

	public SqlToken(int type, String text) {
		this.type = type;
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public boolean isEnd() {
		return type == END;
	}

	public boolean matches(String s) {
		return type != STRING && text.equalsIgnoreCase(s);
	}
}
