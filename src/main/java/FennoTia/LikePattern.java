package FennoTia;

/**
 * Reads LIKE patterns: whether they hold wildcards, and their text without escapes.
 */
class LikePattern
{
	enum Kind { Literal, Pattern }

	/**
	 * Literal when the pattern has no unescaped % or _, otherwise Pattern.
	 */
	static Kind classify(String pattern, char[] esc)
	{
		for (int i = 0; i < pattern.length(); i++)
		{
			char c = pattern.charAt(i);
			if (c == esc[0])
				i++;
			else if (c == '%' || c == '_')
				return Kind.Pattern;
		}
		return Kind.Literal;
	}

	/**
	 * The pattern with its escape characters removed.
	 */
	static String unescape(String pattern, char[] esc)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++)
		{
			char c = pattern.charAt(i);
			if (c == esc[0] && i + 1 < pattern.length())
				c = pattern.charAt(++i);
			sb.append(c);
		}
		return sb.toString();
	}
}
