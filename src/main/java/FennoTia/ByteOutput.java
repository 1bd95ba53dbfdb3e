package FennoTia;

public interface ByteOutput {
   void writeBytes(byte[] b, int off, int len);
}
