package FennoTia;

/**
 * Events a {@link StorageClient} fires.
 */
public interface StorageClientEvents
{
  void fireStartTransfer(int aDirection);

  void fireError(int aErrorCode, String aDescription);

  void fireFragment(int aFragmentNumber, int aFragmentCount, boolean[] aInterrupt);

  void fireHeader(String aField, String aValue);

  void fireLog(int aLogLevel, String aMessage, String aLogType);

  void fireObjectInfo(int action, String status, String localPath, long fileSize, String partIndex, String partEtag, String partHash);

  void fireProgress(int direction, long current, long limit, int percent);

  void fireSslServerAuthentication(byte[] aCertEncoded, String aCertSubject, String aCertIssuer, String aStatus, boolean[] aAccept);

  void fireSslStatus(String aMessage);

  void fireEndTransfer(int aDirection);

  void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] chunk);
}
