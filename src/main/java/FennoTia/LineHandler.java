package FennoTia;

public interface LineHandler {
    void handleLine(String s) throws ModelException;
}
