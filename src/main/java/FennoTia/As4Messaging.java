/*
 * Sets up one As4Connection with default settings and then passes traffic in both directions.
 * sendRaw and sendMessage wrap their input in a MessageRequest and hand it to the connection, and
 * config reads a named property back from it. Each handleNNNN callback that the connection raises
 * on this object is forwarded to the optional MessagingHandler. A checked ParseException from send
 * or config is rethrown as RuntimeParseException, so callers need no throws clause. With no
 * handler set, every callback is dropped.
 */
package FennoTia;

//  Wrapper for the As4Connection class

public class As4Messaging implements MessagingListener {
  /**
   * Created once in the constructor and used by every send and config call. The connection
   * receives this wrapper as its listener, which is how the callbacks below get called.
   */
  private As4Connection connection = null;
  /**
   * May be null, so every callback checks it before forwarding.
   */
  private MessagingHandler listener = null;

  public As4Messaging() {
    this(null);
  }

  public As4Messaging(MessagingHandler handler) {
    this(handler, null);
  }

  public As4Messaging(MessagingHandler handler, Object owner) {

    listener = handler;

    try {
      // When owner is null this wrapper passes itself instead, so the connection always gets a
      // non-null owner.
      connection = new As4Connection(this, ((owner == null) ? this : owner));
      // The initialized flag is raised while the defaults below are applied and lowered once they
      // are done.
      connection.initialized = true;
      // Defaults: XOP MIME off, empty box, alias and file settings, polling, debug and timeouts at
      // zero, AES128GCM encryption, sha-256 signature hashing and fixed AS4 service and action
      // values.
      connection.setUseXOPMime(false);
      connection.setInBox("");
      connection.setOutBox("");
      connection.setPollingFrequency(0);
      connection.setAliasInBox("");
      connection.setMessageEncryption("AES128GCM");
      connection.setCompressionMimeType("");
      connection.setCompressionType("");
      connection.setCertificateNumber("");
      connection.setDebug(0);
      connection.setTimeoutServer(0);
      connection.setSignalFilename("");
      connection.setService("http://docs.oasis-open.org/ebxml-msg/as4/200902/service");
      connection.setAction("http://docs.oasis-open.org/ebxml-msg/as4/200902/action");
      connection.setPayloadId("");
      connection.setSignatureHashFunction("sha-256");
      connection.setSoapMessageFormat(0);
      connection.setSoapVersion(60);
      connection.setSoapEncoding("");
      connection.setTimeoutClient(0);
      connection.setWS1("");
      connection.setWS2("");
    }
    catch (ParseException pe) {
    }

    // Reached whether or not a setter threw, because the empty catch returns normally. If one
    // setter throws, the setters after it are not applied.
    connection.initialized = false;
  }

  public void sendRaw(String rawXmlEnvelope) {

    try {
      // The raw envelope goes into a single-argument MessageRequest unchanged.
      connection.send(new MessageRequest(rawXmlEnvelope));
    }
    catch (ParseException pe) {
      throw new RuntimeParseException(pe);
    }
  }

  public void sendMessage(int size, String payload, String contentName, String to) {

    try {
      // Packs the four arguments into one MessageRequest, in the order they were received.
      connection.send(new MessageRequest(size, payload, contentName, to));
    }
    catch (ParseException pe) {
      throw new RuntimeParseException(pe);
    }

  }

  public String config(String name) {

    try {
      // Returns whatever the connection reports for this property name, with a ParseException
      // rethrown unchecked.
      return (connection.getConfigProperty(name));
    }
    catch (ParseException pe) {
      throw new RuntimeParseException(pe);
    }

  }

  @Override
  public void handle4001(int code, String data) {
    if (listener != null) listener.handle4001(code, data);
  }

  @Override
  public void handle4002(int code, String data) {
    if (listener != null) listener.handle4002(code, data);
  }

  @Override
  public void handle4008(int code) {
    if (listener != null) listener.handle4008(code);
  }

  @Override
  public void handle4003(int code, String data) {
    if (listener != null) listener.handle4003(code, data);
  }

  @Override
  public void handle9001(String serviceName, String moreInfo) {
    // Callback 9001 is forwarded to the handler's ConnectionEvent method, not to a method named
    // after the code as the other callbacks are.
    if (listener != null) listener.ConnectionEvent(serviceName, moreInfo);
  }

  @Override
  public void handle9002(String serviceName, String moreInfo) {
    if (listener != null) listener.handle9002(serviceName, moreInfo);
  }

  @Override
  public void handle9003(String serviceName, String inBox, String moreInfo, String soapAction) {
    if (listener != null) listener.handle9003(serviceName, inBox, moreInfo, soapAction);
  }

  @Override
  public void handle9004(String certName, String passPhrase, String privateKeyCurve, String privateKey, String publicKeyCurve, boolean isSet) {
    if (listener != null) listener.handle9004(certName, passPhrase, privateKeyCurve, privateKey, publicKeyCurve, isSet);
  }

  @Override
  public void handle9005(String certName, String serviceName, String librarySettings, byte[] publicKey) {
    if (listener != null) listener.handle9005(certName, serviceName, librarySettings, publicKey);
  }

  @Override
  public void handle9006(byte[] buffer, String clientCertNumber, String clientSecret, String endPoint, boolean[] retVal) {
    // Arrays such as retVal are passed by reference. Anything the handler writes into them is
    // visible to the connection that raised the callback.
    if (listener != null) listener.handle9006(buffer, clientCertNumber, clientSecret, endPoint, retVal);
  }

  @Override
  public void handle9013(String soapError) {
    if (listener != null) listener.handle9013(soapError);
  }

  @Override
  public void handle9007(int buffLength) {
    if (listener != null) listener.handle9007(buffLength);
  }

  @Override
  public void handle9011(String label, String[] pKeys, String dId, boolean[] request) {
    if (listener != null) listener.handle9011(label, pKeys, dId, request);
  }

  @Override
  public void handle9014(int id, long msgId, int hasXOP, byte[] payload) {
    if (listener != null) listener.handle9014(id, msgId, hasXOP, payload);
  }

}
