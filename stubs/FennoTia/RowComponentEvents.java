// Stands in for the event interface of the row component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface RowComponentEvents {
  void onMessage(int code, String message);
  void onRows(long count, int code);
}
