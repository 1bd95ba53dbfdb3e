// Stands in for the event interface of the remote command component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface CommandEngineEvents {
  void onEntries(String arg1, String arg2, String arg3, String arg4, boolean[] arg5, String[] arg6, boolean[] arg7, int[] arg8, String[] arg9);
  void onProgress(String arg1, int arg2);
  void onSessionInfo(String arg1, String arg2, String arg3, String arg4, String arg5, int arg6, String arg7, String[] arg8, String arg9, int arg10);
  void onItemInfo(int arg1, String arg2, String arg3, String arg4, String arg5, String arg6, int arg7, String arg8, long arg9, String arg10, boolean[] arg11);
  void onError(int errorCode, String description);
  void onLog(int logLevel, String message, String logType);
  void onData(int requestId, byte[] data, int length, String stream);
  void onServerAuthentication(byte[] arg1, String arg2, String arg3, String arg4, boolean[] arg5);
  void onStatus(String message);
  void onRequest(int arg1, String[] arg2, String arg3, String arg4, String arg5, String arg6);
  void onResponse(int arg1, String arg2, String arg3, String arg4, String arg5, String arg6, long arg7, byte[] arg8);
}
