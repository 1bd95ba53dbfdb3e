// Stands in for the event interface of the streaming parser component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface ParserCallback {
  void onBegin(int code);
  void onText(int code, String text);
  void onFlags(int code, int number, boolean[] flags);
  void onPair(String name, String value);
  void onTriple(int code, String type, String namespace);
  void onRange(int code, long minValue, long maxValue, int type);
  void onBinary(byte[] data, String value1, String value2, String value3, boolean[] flags);
  void onMessage(String value);
  void onEnd(int code);
  void onChunk(int chunkIndex, long chunkLength, int temp, byte[] data);
}
