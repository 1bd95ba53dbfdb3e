package FennoTia;

/**
 * Listener of a BufferedEncoder.
 */
public interface Mappings {
}
