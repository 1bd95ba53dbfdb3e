package FennoTia;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * A stream around a source that reads only while it is active.
 */
class StreamWrapper extends FilterInputStream
{
  public StreamWrapper(ByteStream src)
  {
    super(src);
  }

  /**
   * Return whether the stream is active; true unless a subclass says otherwise.
   */
  protected boolean isActive()
  {
    return true;
  }

  private void checkActive() throws IOException
  {
    if (!isActive())
      throw new IOException("Stream is no longer active.");
  }

  @Override
  public int read() throws IOException
  {
    checkActive();
    return super.read();
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException
  {
    checkActive();
    return super.read(b, off, len);
  }

  @Override
  public long skip(long n) throws IOException
  {
    checkActive();
    return super.skip(n);
  }
}
