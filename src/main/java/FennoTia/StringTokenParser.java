package FennoTia;

final class StringTokenParser extends DefaultTokenParser
{
    public StringTokenParser(SqlTokenizer lexer, ParseContext context, TextBuffer buffer)
    {
        super(lexer, context, buffer);
    }

    @Override
    protected String normalize(String text)
    {
        return unquote(text, '\'', '\'').replace("''", "'");
    }
}
