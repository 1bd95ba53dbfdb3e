package FennoTia;

/**
 * Receives the events of a {@link ConnectionSettings}.
 */
public interface StorageEventListener
{
  void onStartTransfer(int aDirection);

  void onError(int aErrorCode, String aDescription);

  void onFragment(int aFragmentNumber, int aFragmentCount, boolean[] aInterrupt);

  void onHeader(String aField, String aValue);

  void onLog(int aLogLevel, String aMessage, String aLogType);

  void onObjectInfo(int action, String status, String localPath, long fileSize, String partIndex, String partEtag, String partHash);

  void onProgress(int direction, long current, long limit, int percent);

  void onSslServerAuthentication(byte[] aCertEncoded, String aCertSubject, String aCertIssuer, String aStatus, boolean[] aAccept);

  void onSslStatus(String aMessage);

  void onEndTransfer(int aDirection);

  void onTransfer(int direction, long bytesTransferred, int percentDone, byte[] chunk);
}
