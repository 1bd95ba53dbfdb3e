// Stands in for the AS4 receiver engine of the commercial component toolkit: it only holds its settings.
package FennoTia;

public class As4ReceiverConnection extends As4Connection {
  public As4ReceiverConnection(ReceiverListener events, Object owner) {
    super(events, owner);
  }
}
