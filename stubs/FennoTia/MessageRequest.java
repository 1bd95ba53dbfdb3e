// Stands in for the AS4 send request of the commercial component toolkit: a raw envelope, or the parts of a UserMessage.
package FennoTia;

public class MessageRequest {
  String rawEnvelope;
  int size;
  String payload;
  String contentName;
  String to;

  public MessageRequest(String rawEnvelope) {
    this.rawEnvelope = rawEnvelope;
  }

  public MessageRequest(int size, String payload, String contentName, String to) {
    this.size = size;
    this.payload = payload;
    this.contentName = contentName;
    this.to = to;
  }
}
