package FennoTia;

public interface ReceiverHandler {
  void ConnectionEvent(int code, boolean[] doContinue);
  void handle9108(int code);
  void handle9105(String filename, int sequence, int fileSize, String md5, boolean[] fileBool);
  void handle9109(String[] pKeys, boolean[] fileBool);
  void handle9110(byte[] aslStream, String processName, long counter, int streamType);
}
