/*
 * Writes an array of records to a sink one at a time, in array order.
 */
package FennoTia;

public class RecordBatchWriter {
    RecordSink sink;

    public RecordBatchWriter(RecordSink sink) {
        this.sink = sink;
    }

    public void writeAll(Record[] items) {
        for (int i = 0; i < items.length; i++) {
            sink.write(items[i]);
        }
    }
}
