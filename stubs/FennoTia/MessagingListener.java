// Stands in for the event interface of the AS4 client component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface MessagingListener {
  void handle4001(int code, String data);
  void handle4002(int code, String data);
  void handle4008(int code);
  void handle4003(int code, String data);
  void handle9001(String serviceName, String moreInfo);
  void handle9002(String serviceName, String moreInfo);
  void handle9003(String serviceName, String inBox, String moreInfo, String soapAction);
  void handle9004(String certName, String passPhrase, String privateKeyCurve, String privateKey, String publicKeyCurve, boolean isSet);
  void handle9005(String certName, String serviceName, String librarySettings, byte[] publicKey);
  void handle9006(byte[] buffer, String clientCertNumber, String clientSecret, String endPoint, boolean[] retVal);
  void handle9013(String soapError);
  void handle9007(int buffLength);
  void handle9011(String label, String[] pKeys, String dId, boolean[] request);
  void handle9014(int id, long msgId, int hasXOP, byte[] payload);
}
