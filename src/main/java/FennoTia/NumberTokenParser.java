package FennoTia;

final class NumberTokenParser extends DefaultTokenParser
{
    public NumberTokenParser(SqlTokenizer lexer, ParseContext context, TextBuffer buffer)
    {
        super(lexer, context, buffer);
    }

    @Override
    protected String normalize(String text)
    {
        return text.trim();
    }
}
