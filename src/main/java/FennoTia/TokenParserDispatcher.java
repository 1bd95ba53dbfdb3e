/*
 * Chooses a token parser by numeric token type and delegates parsing to it. A 127-slot table is
 * filled once at construction. Types 1 to 4 and 22 to 26 get dedicated parsers, and the other
 * listed slots share one default parser. Any type whose slot is unfilled or lies past the table's
 * end goes to slot 126, which also holds the default parser.
 */
package FennoTia;

final class TokenParserDispatcher implements TokenParser
{

    private final SqlTokenizer lexer;
    private ParseContext context;
    private TokenParser[] handlers;
    /**
     * One buffer shared by the five parsers in slots 22 to 26; the other parsers are built without
     * it.
     */
    private final TextBuffer buffer;

    public TokenParserDispatcher(SqlTokenizer lexer, ParseContext context)
    {
        buffer = new TextBuffer();
        // 127 slots, indices 0 to 126; slots that are never assigned stay null.
        handlers = new TokenParser[127];
        this.lexer = lexer;
        this.context = context;
        this.registerHandlers();
    }
    
    private void registerHandlers()
    {
        // One parser per token type; slot 126 is the fallback.
        DefaultTokenParser defaultParser = new DefaultTokenParser(lexer, context);
        handlers[0] = defaultParser;
        handlers[1] = new WhitespaceTokenParser(lexer, context);
        handlers[2] = new LineEndTokenParser(lexer, context);
        handlers[3] = new RemarkTokenParser(lexer, context);
        handlers[4] = new CommentTokenParser(lexer, context);
        handlers[5] = defaultParser;
        handlers[6] = defaultParser;
        handlers[7] = defaultParser;
        handlers[8] = defaultParser;
        handlers[9] = defaultParser;
        handlers[10] = defaultParser;
        handlers[11] = defaultParser;
        handlers[12] = defaultParser;
        handlers[13] = defaultParser;
        handlers[14] = defaultParser;
        handlers[15] = defaultParser;
        handlers[16] = defaultParser;
        handlers[17] = defaultParser;
        handlers[18] = defaultParser;
        handlers[19] = defaultParser;
        handlers[20] = defaultParser;
        handlers[21] = defaultParser;
        // Slot 31 is set out of sequence; slots 29, 30 and 32 to 125 stay null and fall back at
        // parse time.
        handlers[31] = defaultParser;

        handlers[22] = new IdentifierTokenParser(lexer, context, buffer);
        handlers[23] = new StringTokenParser(lexer, context, buffer);
        handlers[24] = new NumberTokenParser(lexer, context, buffer);
        handlers[25] = new ControlCodeTokenParser(lexer, context, buffer);
        handlers[26] = new VariableTokenParser(lexer, context, buffer);

        handlers[27] = defaultParser;
        handlers[28] = defaultParser;
        handlers[126] = defaultParser;  
    }

    @Override
    public ParseNode parse(SqlToken token)
        throws Exception
    {
        TokenParser tokenParser = null;
        // Example: type 200 lies past the end, and type 30 finds a null slot; both end up with the
        // default parser in slot 126.
        if(token.getType() >= handlers.length)
            tokenParser = handlers[126];
        else
            tokenParser = handlers[token.getType()];
        if(null == tokenParser)
            tokenParser = handlers[126];
        return tokenParser.parse(token);
    }
}
