package FennoTia;

/**
 * Keeps a token as it is; the base of the token parsers.
 */
class DefaultTokenParser implements TokenParser
{
    protected final SqlTokenizer lexer;
    protected final ParseContext context;
    protected final TextBuffer buffer;

    public DefaultTokenParser(SqlTokenizer lexer, ParseContext context)
    {
        this(lexer, context, new TextBuffer());
    }

    protected DefaultTokenParser(SqlTokenizer lexer, ParseContext context, TextBuffer buffer)
    {
        this.lexer = lexer;
        this.context = context;
        this.buffer = buffer;
    }

    @Override
    public ParseNode parse(SqlToken token) throws Exception
    {
        return new ParseNode(token.getType(), normalize(token.text));
    }

    protected String normalize(String text)
    {
        return text;
    }

    // the text between the first and the last character, when it starts with open and ends with close
    protected String unquote(String text, char open, char close)
    {
        buffer.clear();
        if (text.length() > 1 && text.charAt(0) == open && text.charAt(text.length() - 1) == close)
        {
            buffer.append(text.substring(1, text.length() - 1));
        }
        else
        {
            buffer.append(text);
        }
        return buffer.toString();
    }
}
