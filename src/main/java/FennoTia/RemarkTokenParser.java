package FennoTia;

/**
 * Trivia: gives no node.
 */
final class RemarkTokenParser extends DefaultTokenParser
{
    public RemarkTokenParser(SqlTokenizer lexer, ParseContext context)
    {
        super(lexer, context);
    }

    @Override
    public ParseNode parse(SqlToken token)
    {
        return null;
    }
}
