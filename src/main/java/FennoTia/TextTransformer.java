package FennoTia;

/**
 * Receives the events of a TextProcessor's engine.
 */
public interface TextTransformer {
}
