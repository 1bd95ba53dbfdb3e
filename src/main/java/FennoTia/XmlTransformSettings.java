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

  public void writeText(String text) {
  }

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
  public void logMessage(String s, int n) {
    if (n <= this.logLevel)
      writeText(s);
  }

  @Override
  public void emitEvent(int idx, int value, boolean[] state) {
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

  private void applyTransform(String t, String s1, String s2, String s3, TextBuffer r) {
    transformInto(t, s1, s2, s3, r);
  }

  public void transformInto(String c, String t, String pfx, String to, TextBuffer r) {
    boolean sc = textLength(c) < 256 && indexOf(c, "<", 0) < 0;
    XmlTransformPipe tp = new XmlTransformPipe();
    tp.addTransform(t, pfx, this.preserveWhitespace, this.normalizeLineEndings, to);

    if (sc)
      tp.setInputString(c);
    else
      tp.setInput(c, true);

    r.set(tp.getOutput());
  }

  @Override
  public void reset() {
    super.reset();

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

    attach(this);
  }

  private void parseTransformSpec(TextBuffer t, TextBuffer to, TextBuffer ti) {
    StringList restData = new StringList();
    t.clear();
    to.clear();

    split(transformOptions.getValue(), ",", restData);

    if (restData.size() == 0)
      throw new ParseException(602, "Transform type must not be empty");

    t.set(restData.get(0));

    if (restData.size() > 1)
      to.set(restData.get(1));

    if (restData.size() > 2)
      ti.set(restData.get(2));
  }


  public XmlTransformSettings(Object target, Object parent) {
    super(target, parent);
    try {
      reset();
    } catch (ParseException ignored) {
    }
  }

  @Override
  protected String processProperty(ConfigProperty p) throws ParseException {

    if (p.matches("Transform") && !p.isRead()) {
      TextBuffer t = new TextBuffer();
      TextBuffer to = new TextBuffer();
      TextBuffer ti = new TextBuffer();

      parseTransformSpec(t, to, ti);

      if (t.length() == 0)
        throw new ParseException(602, "Transform type must not be empty");

      resolveTransformName(t.getValue(), t);
      applyTransform(p.getString(), t.getValue(), to.getValue(), ti.getValue(), resultBuffer);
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
