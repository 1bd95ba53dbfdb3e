package FennoTia;

/**
 * Trivia: gives no node.
 */
final class LineEndTokenParser extends DefaultTokenParser
{
    public LineEndTokenParser(SqlTokenizer lexer, ParseContext context)
    {
        super(lexer, context);
    }

    @Override
    public ParseNode parse(SqlToken token)
    {
        return null;
    }
}
