package FennoTia;

/**
 * Trivia: gives no node.
 */
final class WhitespaceTokenParser extends DefaultTokenParser
{
    public WhitespaceTokenParser(SqlTokenizer lexer, ParseContext context)
    {
        super(lexer, context);
    }

    @Override
    public ParseNode parse(SqlToken token)
    {
        return null;
    }
}
