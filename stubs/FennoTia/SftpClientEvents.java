// Stands in for the event interface of the SFTP client component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface SftpClientEvents {
  void onEntryAttributes(int index, boolean[] canceled);
  void onEntryIndex(int index);
  void onEntryInfo(String path, int attributes, int permissions, String owner, boolean[] canceled);
  void onNames(String[] names, boolean[] canceled);
  void onBytes(byte[] buffer, String path, long size, int position);
}
