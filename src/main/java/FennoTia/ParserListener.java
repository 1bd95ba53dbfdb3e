package FennoTia;

public interface ParserListener extends ParserCallback {
}
