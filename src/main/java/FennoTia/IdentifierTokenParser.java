package FennoTia;

final class IdentifierTokenParser extends DefaultTokenParser
{
    public IdentifierTokenParser(SqlTokenizer lexer, ParseContext context, TextBuffer buffer)
    {
        super(lexer, context, buffer);
    }

    @Override
    protected String normalize(String text)
    {
        String s = unquote(unquote(text, '"', '"'), '[', ']');
        return unquote(s, '`', '`');
    }
}
