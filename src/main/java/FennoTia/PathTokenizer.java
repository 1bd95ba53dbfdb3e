package FennoTia;

import java.util.StringTokenizer;

/**
 * The steps of a path such as "feed/entry[2]".
 */
class PathTokenizer extends StringTokenizer {
	private boolean trimmed;

	PathTokenizer(String text, String delims) {
		super(text, delims);
	}

	void setTrimmed(boolean trimmed) {
		this.trimmed = trimmed;
	}

	String next() {
		String s = nextToken();
		return trimmed ? s.trim() : s;
	}

	boolean hasMore() {
		return hasMoreTokens();
	}
}
