// Stands in for the event interface of the AS4 receiver component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface ReceiverListener {
  void handle9102(int code, boolean[] doContinue);
  void handle9108(int code);
  void handle9105(String filename, int sequence, int fileSize, String md5, boolean[] fileBool);
  void handle9109(String[] pKeys, boolean[] fileBool);
  void handle9110(byte[] aslStream, String processName, long counter, int streamType);
}
