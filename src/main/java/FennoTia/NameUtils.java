package FennoTia;

class NameUtils {
    /** The characters of the first argument's text, last first (never empty). */
    static char[] firstChars(FunctionCall call) {
        ExpressionList args = call.getArguments();
        String text = args == null || args.isEmpty() ? "" : String.valueOf(args.get(0));
        return new StringBuilder(text.isEmpty() ? " " : text).reverse().toString().toCharArray();
    }
}
