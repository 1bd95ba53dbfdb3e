// Stands in for the event interface of the SSH session component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface SshSessionEvents {
  void onExitStatus(int exitCode);
  void onData(int code, String text);
  void onDataRange(int length, int channel, boolean[] canceled);
  void onDebug(String message, String language);
  void onRequest(int requestId, String name, String history);
  void onWindowAdjust(int adjustType, long serialNumber, long sourcePosition, int size);
  void onKeyPrompt(byte[] welcomeMessage, String instructions, String language, String text, boolean[] echo);
  void onWarning(String message);
  void onStatus(int status);
  void onPacket(int objectId, long size, int maxPacketSize, byte[] data);
}
