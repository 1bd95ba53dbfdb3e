package FennoTia;

final class VariableTokenParser extends DefaultTokenParser
{
    public VariableTokenParser(SqlTokenizer lexer, ParseContext context, TextBuffer buffer)
    {
        super(lexer, context, buffer);
    }

    @Override
    protected String normalize(String text)
    {
        buffer.clear();
        buffer.append(text.startsWith("@") || text.startsWith(":") ? text.substring(1) : text);
        return buffer.toString();
    }
}
