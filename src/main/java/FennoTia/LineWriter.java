package FennoTia;

/**
 * Output writer settings of a codec: the buffer size and the line separator.
 */
public class LineWriter
{
  private int bufferSize;
  private String lineSeparator;

  public LineWriter(boolean readOnly)
  {
  }

  public void setBufferSize(int bufferSize)
  {
    this.bufferSize = bufferSize;
  }

  public void setLineSeparator(String lineSeparator)
  {
    this.lineSeparator = lineSeparator;
  }
}
