// Stands in for the event interface of the SSH connection component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface SshEvents {
  void onError(int arg1, String arg2);
  void onDisconnected(int arg1, String arg2);
  void onConnected(int arg1, String arg2);
  void onLog(int arg1, String arg2, String arg3);
  void onCustomAuth(String[] arg1);
  void onKeyboardInteractive(String arg1, String arg2, String arg3, String[] arg4, boolean arg5);
  void onServerAuthentication(byte[] arg1, String arg2, String arg3, String arg4, String arg5, String arg6, boolean[] arg7);
  void onStatus(String arg1);
  void onDataIn(byte[] arg1);
  void onDataOut(byte[] arg1);
}
