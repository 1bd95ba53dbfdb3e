/*
 * Implements LOCATE(substring, string[, start]) by passing the work to a shared StringSearcher and
 * shifting its result to be 1-based.
 */
package FennoTia;

import java.sql.Types;

public class LocateFunction extends FunctionBase {

    private static final StringSearcher searcher = new StringSearcher();

    public LocateFunction() {
        super("LOCATE", Types.INTEGER, 2, 3);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] params) throws Exception {
        checkArguments(params);
        // A null substring or string yields SQL NULL rather than a position.
        if (isNull(params[0]) || isNull(params[1])) {
            return null;
        }
        String substr = ValueConverter.asString(params[0], null);
        String str = ValueConverter.asString(params[1], null);
        String pos;
        if ( params.length == 2 ) {
            pos = searcher.locate(str, new String[] {substr});
        } else {
            // The 1-based start is made 0-based and passed as text. A value that can't be
            // converted becomes 0 - 1 = -1.
            int startPos = ValueConverter.toInt(params[2], 0) - 1;
            pos = searcher.locate(str, new String[] {substr, startPos+""});
        }
        // The searcher's text result is converted to an int and shifted up by one, so the -1
        // fallback returns 0.
        return ValueConverter.toInt(pos, -1) + 1;
    }
}
