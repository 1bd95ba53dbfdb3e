package FennoTia;

/**
 * Takes a range of bytes.
 */
public interface ByteConsumer {
   default void accept(byte[] b, int off, int len) {
   }
}
