/*
 * Binary range decoder: init loads the code register from the stream. decodeBit then reads bits
 * against adaptive 11-bit probabilities, and decodeDirectBits reads equally likely bits. Both
 * shift in another byte whenever the top byte of range is zero.
 */
package FennoTia;

import java.io.IOException;
import java.io.InputStream;

public class RangeDecoder
{
  int range;
  int code;
  InputStream input;

  public final void setInput(InputStream input)
  {
    this.input = input;
  }

  public final void closeInput()
  {
    this.input = null;
  }

  public final void init() throws IOException
  {
    code = 0;
    // A range of -1 is 0xFFFFFFFF; five bytes are read, so the first one is shifted out of the
    // 32-bit code.
    range = -1;
    for (int i = 0; i < 5; i++)
      code = (code << 8) | input.read();
  }

  public final int decodeDirectBits(int numTotalBits) throws IOException
  {
    int result = 0;
    for (int i = numTotalBits; i != 0; i--)
    {
      range = range >>> 1;
      int t = ((code - range) >>> 31);
      code -= range & (t - 1);
      result = (result << 1) | (1 - t);

      if ((range & 0xFF000000) == 0)
      {
        code = (code << 8) | input.read();
        range <<= 8;
      }
    }
    return result;
  }

  public int decodeBit(short[] probs, int index) throws IOException
  {
    short prob = probs[index];
    // prob is a share of 2048; starting from 1024, a 0 bit moves it to 1056 and a 1 bit to 992.
    int oldBound = (range >>> 11) * prob;

    // unsigned comparison of code and bound
    if ((code ^ 0x80000000) < (oldBound ^ 0x80000000))
    {
      range = oldBound;
      probs[index] = (short)(prob + ((0x800 - prob) >>> 5));
      if ((range & 0xFF000000) == 0)
      {
        code = (code << 8) | input.read();
        range <<= 8;
      }
      return 0;
    }
    else
    {
      range -= oldBound;
      code -= oldBound;
      probs[index] = (short)(prob - ((prob) >>> 5));
      if ((range & 0xFF000000) == 0)
      {
        code = (code << 8) | input.read();
        range <<= 8;
      }
      return 1;
    }
  }

  public static void initProbs(short[] probs)
  {
    for (int i = 0; i < probs.length; i++)
      probs[i] = 1024;
  }

}
