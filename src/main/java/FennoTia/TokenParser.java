package FennoTia;

/**
 * Turns one scanned token into a parse node (null for trivia).
 */
interface TokenParser
{
    ParseNode parse(SqlToken token) throws Exception;
}
