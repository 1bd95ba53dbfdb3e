package FennoTia;

/**
 * Quotes a name the ANSI way: "name", with " doubled.
 */
public final class IdentifierQuoter {
	private IdentifierQuoter() {
	}

	public static String quote(String s) {
		return quote(s, '"');
	}

	static String quote(String s, char q) {
		String end = String.valueOf(q);
		return q + s.replace(end, end + end) + q;
	}
}
