/*
 * Callback that receives text one line per call.
 */
package FennoTia;

public interface LineHandler {
    void handleLine(String line) throws ModelException;
}
