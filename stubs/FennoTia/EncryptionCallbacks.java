// Stands in for the event interface of the 3DES encryption component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface EncryptionCallbacks {
  void onFieldValue(String fieldName, String value);
  void onEncryptedField(String fieldName, String value, String fieldPath, String extra);
  void onBinaryField(String fieldName, String value, String fieldPath, byte[] data);
  void onArrayField(String fieldName, String[] values, String fieldPath, boolean[] flags);
}
