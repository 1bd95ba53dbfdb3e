package FennoTia;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the buffered input first, then the extra source; with neither holding
 * data it asks for more with a ParseException (code 130).
 */
class BufferedSource extends InputStream
{
  private ByteBufferInputStream in;
  private ByteSource src;

  public BufferedSource(ByteBufferInputStream in, ByteSource src)
  {
    this.in = in;
    this.src = src;
  }

  @Override
  public int read() throws IOException
  {
    byte[] b = new byte[1];
    return read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException
  {
    if (in.available() > 0)
      return in.read(b, off, Math.min(len, in.available()));
    if (src != null)
    {
      int n = src.read(b, off, len);
      if (n != 0)
        return n;
    }
    throw new ParseException(130, "More data needed.");
  }
}
