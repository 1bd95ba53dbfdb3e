package FennoTia;

/**
 * Trivia: gives no node.
 */
final class CommentTokenParser extends DefaultTokenParser
{
    public CommentTokenParser(SqlTokenizer lexer, ParseContext context)
    {
        super(lexer, context);
    }

    @Override
    public ParseNode parse(SqlToken token)
    {
        return null;
    }
}
