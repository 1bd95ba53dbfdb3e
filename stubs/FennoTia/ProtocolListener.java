// Stands in for the event interface of the protocol component (status events) in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface ProtocolListener {
  void onStatus(int code, String state);
}
