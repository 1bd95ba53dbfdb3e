package FennoTia;

public interface ByteSink extends ByteConsumer {
   default void update(byte[] b, int off, int len) throws Exception {
      accept(b, off, len);
   }
}
