/*
 * Stand-in for the commercial toolkit's text engine that TextProcessor drives.
 * The engine's transforms are not in the files; mode 0, the only mode TextProcessor sets,
 * passes the text through unchanged, and other modes are refused.
 */
package FennoTia;

class TextEngine extends ComponentBase {

  public TextEngine(TextTransformer events, Object sync) {
    super(events, sync);
  }

  public void setAsync(boolean async) {
    put("Async", async);
  }

  public void setBufferSize(int size) {
    put("BufferSize", size);
  }

  public void setInputData(byte[] data) {
    put("InputData", data);
  }

  public void setOutputData(byte[] data) {
    put("OutputData", data);
  }

  public void setStrictMode(boolean strict) {
    put("StrictMode", strict);
  }

  public void setLogLevel(int level) {
    put("LogLevel", level);
  }

  public String processText(String text) throws JweException {
    if (getInt("Mode") != 0)
      throw new JweException(201, "Unsupported mode: " + getInt("Mode") + ".");
    return text;
  }
}
