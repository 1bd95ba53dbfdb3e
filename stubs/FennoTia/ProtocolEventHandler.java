// Stands in for the event interface of the protocol component (session events) in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface ProtocolEventHandler {
  void onConnected(int sessionId, String remoteAddress);
  void onMessage(String address, int code, String text);
  void onDisconnected(int sessionId, String localAddress);
  void onError(int sessionId, String sourceAddress);
  void onRedirect(int sessionId, String localAddress, String remoteAddress);
  void onStatus(int sessionId, int amount, int attachments, int servers);
  void onSend(int sessionId, String localAddress, int recipient, byte[] data, boolean sourceAddress, boolean reason);
  void onReceive(int sessionId, String localAddress, int requestId, byte[] data, boolean sourceAddress, boolean reason);
  void onClose();
  void onVerify(byte[] context, String str, String sessionId, String discoveredPlugins, boolean[] usn);
  void onInfo(String localAddress);
  void onProgress(String sourceAddress, int sessionId, int type);
  void onStateChanged(String localAddress, int sessionId);
}
