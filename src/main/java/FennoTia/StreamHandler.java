package FennoTia;

/**
 * Receives the bytes of a stream.
 */
public interface StreamHandler
{
    void write(byte[] b, int off, int len);
}
