// Stands in for the AS4 client engine of the commercial component toolkit. It holds the settings and sends
// the ebMS3 UserMessage (SOAP 1.2) with the JDK HttpClient; signing and encryption are not done.
package FennoTia;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class As4Connection extends ComponentBase {
  private static final Pattern FAULT_TEXT = Pattern.compile("<(?:\\w+:)?Fault\\b.*?<(?:\\w+:)?Text\\b[^>]*>(.*?)</", Pattern.DOTALL);

  public As4Connection(Object events, Object owner) {
    super(events, owner);
    put("URL", "");
  }

  public void setUseXOPMime(boolean v) { put("UseXOPMime", v); }
  public void setInBox(String v) { put("InBox", v); }
  public void setOutBox(String v) { put("OutBox", v); }
  public void setPollingFrequency(int v) { put("PollingFrequency", v); }
  public void setAliasInBox(String v) { put("AliasInBox", v); }
  public void setMessageEncryption(String v) { put("MessageEncryption", v); }
  public void setCompressionMimeType(String v) { put("CompressionMimeType", v); }
  public void setCompressionType(String v) { put("CompressionType", v); }
  public void setCertificateNumber(String v) { put("CertificateNumber", v); }
  public void setDebug(int v) { put("Debug", v); }
  public void setTimeoutServer(int v) { put("TimeoutServer", v); }
  public void setSignalFilename(String v) { put("SignalFilename", v); }
  public void setAction(String v) { put("Action", v); }
  public void setService(String v) { put("Service", v); }
  public void setPayloadId(String v) { put("PayloadId", v); }
  public void setSignatureHashFunction(String v) { put("SignatureHashFunction", v); }
  public void setSoapMessageFormat(int v) { put("SoapMessageFormat", v); }
  public void setSoapVersion(int v) { put("SoapVersion", v); }
  public void setSoapEncoding(String v) { put("SoapEncoding", v); }
  public void setTimeoutClient(int v) { put("TimeoutClient", v); }
  public void setWS1(String v) { put("WS1", v); }
  public void setWS2(String v) { put("WS2", v); }

  /**
   * Post the request's envelope and raise handle4001 with the reply, handle9013 with a SOAP fault.
   */
  public void send(MessageRequest request) throws JweException {
    String to = request.rawEnvelope != null ? get("URL") : request.to;
    if (to == null || to.length() == 0)
      throw new JweException("No URL specified.");
    String envelope = request.rawEnvelope != null ? request.rawEnvelope : buildEnvelope(request);
    HttpRequest.Builder post = HttpRequest.newBuilder(URI.create(to))
        .header("Content-Type", "application/soap+xml; charset=UTF-8")
        .POST(HttpRequest.BodyPublishers.ofString(envelope));
    if (getInt("TimeoutClient") > 0)
      post.timeout(Duration.ofSeconds(getInt("TimeoutClient")));
    HttpResponse<String> reply;
    try {
      reply = HttpClient.newHttpClient().send(post.build(), HttpResponse.BodyHandlers.ofString());
    } catch (Exception e) {
      throw new JweException(e);
    }
    MessagingListener listener = (MessagingListener) events;
    listener.handle4001(reply.statusCode(), reply.body());
    Matcher fault = FAULT_TEXT.matcher(reply.body());
    if (fault.find())
      listener.handle9013(fault.group(1));
  }

  private String buildEnvelope(MessageRequest r) {
    String payloadId = StringUtils.defaultIfEmpty(get("PayloadId"), r.contentName);
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<S12:Envelope xmlns:S12=\"http://www.w3.org/2003/05/soap-envelope\""
        + " xmlns:eb=\"http://docs.oasis-open.org/ebxml-msg/ebms/v3.0/ns/core/200704/\">"
        + "<S12:Header><eb:Messaging S12:mustUnderstand=\"true\"><eb:UserMessage>"
        + "<eb:MessageInfo><eb:Timestamp>" + java.time.Instant.now() + "</eb:Timestamp>"
        + "<eb:MessageId>" + UUID.randomUUID() + "@fennotia</eb:MessageId></eb:MessageInfo>"
        + "<eb:CollaborationInfo><eb:Service>" + StringUtils.xmlEscape(get("Service")) + "</eb:Service>"
        + "<eb:Action>" + StringUtils.xmlEscape(get("Action")) + "</eb:Action></eb:CollaborationInfo>"
        + "<eb:PayloadInfo><eb:PartInfo href=\"#" + StringUtils.xmlEscape(payloadId) + "\"><eb:PartProperties>"
        + "<eb:Property name=\"Size\">" + r.size + "</eb:Property></eb:PartProperties></eb:PartInfo></eb:PayloadInfo>"
        + "</eb:UserMessage></eb:Messaging></S12:Header>"
        + "<S12:Body><Payload id=\"" + StringUtils.xmlEscape(payloadId) + "\" name=\"" + StringUtils.xmlEscape(r.contentName) + "\">"
        + StringUtils.xmlEscape(r.payload) + "</Payload></S12:Body></S12:Envelope>";
  }
}
