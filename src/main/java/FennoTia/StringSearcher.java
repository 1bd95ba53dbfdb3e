package FennoTia;

/**
 * LOCATE's search: args[0] is searched in the value from the 0-based position args[1].
 */
class StringSearcher {
	String locate(String value, String[] args) {
		int start = args.length > 1 ? StringUtils.parseInt(args[1], 0) : 0;
		return String.valueOf(IndexOfFunction.indexOf(true, value, args[0], start));
	}
}
