// Stands in for the event interface of the numeric component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface NumericComponentEvents {
  void onMessage(int code, String message);
  void onNumbers(long count, int code);
}
