package FennoTia;

/**
 * Takes column definitions one by one.
 */
public interface RecordSink {
  void write(Record record);
}
