package FennoTia;

public interface ParserEventListener extends ParserHandler {
}
