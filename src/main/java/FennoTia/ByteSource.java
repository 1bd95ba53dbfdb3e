package FennoTia;

import java.io.IOException;

/**
 * An extra source of bytes for a decoder.
 */
interface ByteSource
{
  int read(byte[] b, int off, int len) throws IOException;
}
