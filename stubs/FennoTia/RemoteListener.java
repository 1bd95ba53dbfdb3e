// Stands in for the event interface of the remote client component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface RemoteListener {
  void onRecordStatus(String xml, String csv, int rowid, String batchid);
  void onDetail(String recId, String data, String binFname);
  void onDone();
  void onSummary(String datasourceName, String appId, int orgId, String region);
  void onStatus(int code, String reason);
  void onMeta(String vsDatabase, String colName);
  void onRecordDetail(String datasourceName, String recId, String data, String binFname);
  void onRecordSummary(String xml, String path, String layout);
  void onTrace(String filename, String xmlFragment, String qualifiedName);
  void onNote(String note);
  void onStep(String url, String urlString, String syncRequest, String syncComplete);
  void onBatch(int lineNumber, String batchId, int currId, String state, String status, String details, String expt, int msgStatus);
}
