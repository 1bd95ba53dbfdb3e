/*
 * Sets up one As4ReceiverConnection with default settings, exposes config to read its properties
 * and forwards each ReceiverListener callback to an optional ReceiverHandler. A ParseException
 * from config is rethrown as RuntimeParseException. A ParseException during setup ends the
 * remaining setters early.
 */
package FennoTia;

//  Wrapper for the As4ReceiverConnection class

public class As4Receiver implements ReceiverListener {
  private As4ReceiverConnection connection = null;
  private ReceiverHandler listener = null;

  public As4Receiver() {
    this(null);
  }

  public As4Receiver(ReceiverHandler handler) {
    this(handler, null);
  }

  public As4Receiver(ReceiverHandler handler, Object owner) {

    listener = handler;

    try {
      // A null owner is replaced by this wrapper. Polling frequency defaults to 4 here, while the
      // sending wrapper sets 0.
      connection = new As4ReceiverConnection(this, ((owner == null) ? this : owner));
      connection.initialized = true;
      connection.setUseXOPMime(false);
      connection.setCertificateNumber("");
      connection.setPollingFrequency(4);
      connection.setDebug(0);
      connection.setInBox("");
      connection.setOutBox("");
      connection.setSignalFilename("");
    }
    catch (ParseException pe) {
    }

    // Runs even if a setter above threw, because the catch returns normally.
    connection.initialized = false;
  }

  public String config(String name) {

    try {
      return (connection.getConfigProperty(name));
    }
    catch (ParseException pe) {
      throw new RuntimeParseException(pe);
    }

  }

  @Override
  public void handle9102(int code, boolean[] doContinue) {
    // Callback 9102 goes to the handler's ConnectionEvent. doContinue is the same array the
    // connection passed, so values the handler writes into it reach the connection.
    if (listener != null) listener.ConnectionEvent(code, doContinue);
  }

  @Override
  public void handle9108(int code) {
    if (listener != null) listener.handle9108(code);
  }

  @Override
  public void handle9105(String filename, int sequence, int fileSize, String md5, boolean[] fileBool) {
    if (listener != null) listener.handle9105(filename, sequence, fileSize, md5, fileBool);
  }

  @Override
  public void handle9109(String[] pKeys, boolean[] fileBool) {
    if (listener != null) listener.handle9109(pKeys, fileBool);
  }

  @Override
  public void handle9110(byte[] aslStream, String processName, long counter, int streamType) {
    if (listener != null) listener.handle9110(aslStream, processName, counter, streamType);
  }

}
