/*
 * Wraps a TextEngine configured once at construction with fixed settings, and exposes one
 * synchronous call that converts text through it.
 */
package FennoTia;

public class TextProcessor implements TextTransformer {
  private TextEngine engine;
  private ResultHandler handler;

  public TextProcessor() {
    this(null);
  }

  public TextProcessor(ResultHandler handler) {
    this(handler, null);
  }

  public TextProcessor(ResultHandler handler, Object context) {
    this.handler = handler;

    try {
      // Without a context the processor itself serves as the engine's context.
      this.engine = new TextEngine(this, context == null ? this : context);
      this.engine.initialized = true;
      this.engine.setAsync(false);
      this.engine.setMode(0);
      this.engine.setTimeout(10000);
      this.engine.setBufferSize(1024);
      this.engine.setInputData(new byte[0]);
      this.engine.setOutputData(new byte[0]);
      this.engine.setStrictMode(false);
      this.engine.setLogLevel(1);
    } catch (ParseException ignored) {
    }

    // The flag is cleared whether or not setup completed.
    this.engine.initialized = false;
  }

  public String process(String text) {
    try {
      return this.engine.processText(text);
    } catch (ParseException e) {
      // Turns the checked ParseException into the unchecked RuntimeParseException.
      throw new RuntimeParseException(e);
    }
  }
}
