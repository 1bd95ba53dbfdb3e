package FennoTia;

final class ControlCodeTokenParser extends DefaultTokenParser
{
    public ControlCodeTokenParser(SqlTokenizer lexer, ParseContext context, TextBuffer buffer)
    {
        super(lexer, context, buffer);
    }

    @Override
    protected String normalize(String text)
    {
        return text.trim();
    }
}
