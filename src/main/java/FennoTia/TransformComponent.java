package FennoTia;

interface TransformComponent {
  boolean getReadFromProgressEvent();

  boolean getWriteToProgressEvent();

  boolean getIgnoreComments();

  void setIgnoreComments(boolean value);

  boolean getValidateInput();

  void setValidateInput(boolean value);

  int getLogLevel();

  void logMessage(String message, int level);

  void emitEvent(int idx, int value, boolean[] state);

  void writeRaw(String s);

  String getOutput();

  void writeComment(String c);
}
