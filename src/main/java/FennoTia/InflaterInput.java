package FennoTia;

import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * Inflating (zlib format) stream of a decoder.
 */
class InflaterInput extends InflaterInputStream
{
  public InflaterInput(InputStream in)
  {
    super(in);
  }

  public void start()
  {
  }
}
