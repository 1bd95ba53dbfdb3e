package FennoTia;

/**
 * Receives the events of a BufferedEncoder's engine.
 */
public interface EncoderOwner {
}
