package FennoTia;

/**
 * Told about each row a collector takes: its index, its value count and which values were cut,
 * and about each value too long to keep whole.
 */
public interface RowCollectorListener {
  void onResult(int row, int count, boolean[] truncated);

  void onLargeObject(int row, String col, String dataType, long totalSize, String lob, String thumbnail, String warning);
}
