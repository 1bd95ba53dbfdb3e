/*
 * Holds settings for an XML text transform, exposes them as named string properties through
 * processProperty, and runs the transform through an XmlTransformPipe. Writing the Transform
 * property parses the comma-separated TransformOptions into a type, a prefix list and a target,
 * transforms the written value, and returns the result text. Logging and progress events go to
 * hook methods that do nothing here.
 */
package FennoTia;

class XmlTransformSettings extends ComponentBase implements TransformComponent {
  protected boolean preserveWhitespace;
  protected boolean normalizeLineEndings;
  protected boolean readFromProgressEvent;
  protected boolean ignoreComments;
  protected boolean writeToProgressEvent;
  protected boolean validateInput;
  protected int logLevel;
  protected long offset;
  protected int currentIndex;
  protected int pendingCount;
  protected int nestingDepth;

  /**
   * Empty hook; logMessage sends text that passes its level filter here.
   */
  public void writeText(String text) {
  }

  /**
   * Empty hook called by emitEvent with the stored offset.
   */
  public void onEvent(long position, int index, int value, boolean[] state) {
  }

  public boolean getPreserveWhitespace() {
    return this.preserveWhitespace;
  }

  public void setPreserveWhitespace(boolean value) {
    this.preserveWhitespace = value;
  }

  public boolean getNormalizeLineEndings() {
    return this.normalizeLineEndings;
  }

  public void setNormalizeLineEndings(boolean value) {
    this.normalizeLineEndings = value;
  }

  @Override
  public boolean getReadFromProgressEvent() {
    return this.readFromProgressEvent;
  }

  public void setReadFromProgressEvent(boolean value) {
    this.readFromProgressEvent = value;
  }

  @Override
  public boolean getWriteToProgressEvent() {
    return this.writeToProgressEvent;
  }

  public void setWriteToProgressEvent(boolean value) {
    this.writeToProgressEvent = value;
  }

  @Override
  public boolean getIgnoreComments() {
    return this.ignoreComments;
  }

  @Override
  public void setIgnoreComments(boolean value) {
    this.ignoreComments = value;
  }

  @Override
  public boolean getValidateInput() {
    return this.validateInput;
  }

  @Override
  public void setValidateInput(boolean value) {
    this.validateInput = value;
  }

  @Override
  public int getLogLevel() {
    return this.logLevel;
  }

  public void setLogLevel(int value) {
    this.logLevel = value;
  }

  @Override
  public void logMessage(String message, int level) {
    // Example: with the default level 1, messages at level 0 or 1 reach writeText and level 2 is
    // dropped.
    if (level <= this.logLevel)
      writeText(message);
  }

  @Override
  public void emitEvent(int idx, int value, boolean[] state) {
    // Only the index is stored; offset is not changed here and is passed as last set.
    this.currentIndex = idx;
    onEvent(this.offset, this.currentIndex, value, state);
  }

  @Override
  public void writeRaw(String s) {
    appendText(s);
  }

  @Override
  public String getOutput() {
    return getText();
  }

  @Override
  public void writeComment(String c) {
    appendComment(c);
  }

  private void applyTransform(String input, String type, String prefixList, String target, TextBuffer result) {
    transformInto(input, type, prefixList, target, result);
  }

  public void transformInto(String input, String type, String prefixList, String target, TextBuffer result) {
    // Short input without '<' is passed as a plain string. Example: "abc" uses setInputString,
    // while "<a/>" or any text of 256 or more characters uses setInput.
    boolean plainText = textLength(input) < 256 && indexOf(input, "<", 0) < 0;
    XmlTransformPipe pipe = new XmlTransformPipe();
    pipe.addTransform(type, prefixList, this.preserveWhitespace, this.normalizeLineEndings, target);

    if (plainText)
      pipe.setInputString(input);
    else
      pipe.setInput(input, true);

    // The pipe output replaces the buffer's contents.
    result.set(pipe.getOutput());
  }

  @Override
  public void reset() {
    super.reset();

    // Defaults: every flag is false except normalizeLineEndings, which is true; logLevel is 1;
    // counters are 0.
    this.preserveWhitespace = false;
    this.normalizeLineEndings = true;
    this.readFromProgressEvent = false;
    this.writeToProgressEvent = false;
    this.validateInput = false;
    this.ignoreComments = false;
    this.logLevel = 1;
    this.offset = 0;
    this.currentIndex = 0;
    this.pendingCount = 0;
    this.nestingDepth = 0;

    // Runs after the fields are set, re-attaching this object as its own handler.
    attach(this);
  }

  /**
   * Example: "t,p,x" gives type t, prefix list p and target x; any options after the third are
   * ignored. target is not cleared here, so a missing third option leaves it as the caller passed
   * it.
   */
  private void parseTransformSpec(TextBuffer type, TextBuffer prefixList, TextBuffer target) {
    StringList options = new StringList();
    type.clear();
    prefixList.clear();

    split(transformOptions.getValue(), ",", options);

    // An empty options list is rejected with code 602.
    if (options.size() == 0)
      throw new ParseException(602, "Transform type must not be empty");

    type.set(options.get(0));

    if (options.size() > 1)
      prefixList.set(options.get(1));

    if (options.size() > 2)
      target.set(options.get(2));
  }


  public XmlTransformSettings(Object target, Object parent) {
    super(target, parent);
    try {
      // A ParseException from reset during construction is dropped.
      reset();
    } catch (ParseException ignored) {
    }
  }

  @Override
  protected String processProperty(ConfigProperty p) throws ParseException {

    if (p.matches("Transform") && !p.isRead()) {
      TextBuffer type = new TextBuffer();
      TextBuffer prefixList = new TextBuffer();
      TextBuffer target = new TextBuffer();

      parseTransformSpec(type, prefixList, target);

      // Also catches an empty first option. Example: ",p" passes the size check but leaves the
      // type empty.
      if (type.length() == 0)
        throw new ParseException(602, "Transform type must not be empty");

      // The resolved name is written back into the same buffer before it is used.
      resolveTransformName(type.getValue(), type);
      // The written property value is the input text, and the transform output is the return
      // value.
      applyTransform(p.getString(), type.getValue(), prefixList.getValue(), target.getValue(), resultBuffer);
      return resultBuffer.getValue();
    } else if (p.matches("TransformOptions")) {
      if (p.isRead())
        return transformOptions.getValue();
      else {
        transformOptions.set(p.getString());
        return "";
      }
    } else if (p.matches("LogLevel")) {
      if (p.isRead())
        return "" + this.getLogLevel();
      else {
        this.setLogLevel(p.getInt());
        return "";
      }
    } else if (p.matches("PreserveWhitespace")) {
      if (p.isRead())
        return "" + this.getPreserveWhitespace();
      else {
        this.setPreserveWhitespace(p.getBoolean());
        return "";
      }
    } else if (p.matches("NormalizeLineEndings")) {
      if (p.isRead())
        return "" + this.getNormalizeLineEndings();
      else {
        this.setNormalizeLineEndings(p.getBoolean());
        return "";
      }
    } else if (p.matches("ReadFromProgressEvent")) {
      if (p.isRead())
        return "" + this.getReadFromProgressEvent();
      else {
        this.setReadFromProgressEvent(p.getBoolean());
        return "";
      }
    } else if (p.matches("WriteToProgressEvent")) {
      if (p.isRead())
        return "" + this.getWriteToProgressEvent();
      else {
        this.setWriteToProgressEvent(p.getBoolean());
        return "";
      }
    } else
      return super.processProperty(p);
  }
}
