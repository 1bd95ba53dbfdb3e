// Stands in for the event interface of the record component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface RecordComponentEvents {
  void onMessage(int code, String message);
  void onData(byte[] data);
  void onRecord(int id, String name, int offset, String type, String value, String info, int status);
}
