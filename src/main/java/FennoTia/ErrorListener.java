package FennoTia;

public interface ErrorListener {
  void onError(Exception e);
}
