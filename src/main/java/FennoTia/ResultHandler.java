package FennoTia;

/**
 * Listener of a TextProcessor.
 */
public interface ResultHandler {
}
