// Stands in for the event interface of the SSH connection component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface SshEvents {
  void onError(int errorCode, String description);
  void onDisconnected(int statusCode, String description);
  void onConnected(int statusCode, String description);
  void onLog(int logLevel, String message, String logType);
  void onCustomAuth(String[] arg1);
  void onKeyboardInteractive(String name, String instructions, String prompt, String[] response, boolean echo);
  void onServerAuthentication(byte[] arg1, String arg2, String arg3, String arg4, String arg5, String arg6, boolean[] arg7);
  void onStatus(String message);
  void onDataIn(byte[] data);
  void onDataOut(byte[] data);
}
