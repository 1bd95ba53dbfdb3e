// Stands in for the event interface of the SSH configuration component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface SshListener {
  void onStatus(int code, String state);
  void onProgress(String state, int bytes, String host);
  void onData(String type, String value, boolean len, long ip, String size, boolean host);
  void onWarning(int code, String reason);
  void onNotice(int id, String user, String auth);
  void onDetail(int code, String first, String second, String third);
  void onInfo(int id, String first, String second);
  void onList(String[] items);
  void onChannel(String user, String type, String method, String[] descriptions, boolean host);
  void onBlock(byte[] reqid, String hostip, String addr, String port, String method, String param, boolean[] host);
  void onText(String info);
  void onMessage(int id, String text, String secHostinfo);
  void onRecord(int code, String struuid1, String struuid2, long reclen, int recnum, byte[] rectype, boolean[] prysMeta);
}
