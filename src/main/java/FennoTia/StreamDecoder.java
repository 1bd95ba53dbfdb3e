package FennoTia;

/**
 * Base of the step-wise decoders: input is appended to <code>input</code>, each
 * <code>decodeStep()</code> moves decoded bytes to <code>output</code>.
 */
abstract class StreamDecoder
{
  protected int state = 0;

  protected ByteBufferInputStream input = new ByteBufferInputStream();

  protected ByteArrayBuilder output = new ByteArrayBuilder();

  /**
   * Runs one decoding step.
   *
   * @return true when the end of the data has been reached
   */
  protected abstract boolean decodeStep();

  public void finish()
  {
  }
}
