// Stands in for the event interface of the zip archive component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface ZipArchiveCallbacks {
  void onStatus(int code, String message);
  void onEntryArray(String name, String path, String value, String[] values);
  void onBlock(long position, int offset, int length, boolean[] flags);
  void onEntry(String name, String path, String value);
  void onEntryDetail(String name, String path, String value, String detail);
  void onComment(String comment);
  void onEntryCount(String name, String path, int count);
}
