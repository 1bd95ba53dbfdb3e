/*
 * Stand-in for the request settings of the component toolkit's HTTP layer: a plain holder of what one
 * HTTP request needs (URL, method, body, content type, headers, timeout, proxy). HttpExecutor sends it.
 */
package FennoTia;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class HttpSettings {
	private String url;
	private String method;
	private String contentType;
	private String accept;
	private String authorization;
	private String bodyText;
	private InputStream body;
	private boolean postRequest;
	private boolean formBody;
	private int timeout;
	private String proxyHost;
	private int proxyPort;
	private Hashtable<String, String> headers = new Hashtable<String, String>();
	private Hashtable<String, String[]> pathConfig = new Hashtable<String, String[]>();
	private ArrayList<String> maskedFields = new ArrayList<String>();

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getMethod() { return method; }
	public void setMethod(String method) { this.method = method; }
	public String getContentType() { return contentType; }
	public void setContentType(String contentType) { this.contentType = contentType; }
	public void setFormat(String format) { }
	public String getAccept() { return accept; }
	public void setAccept(String accept) { this.accept = accept; }
	public String getAuthorization() { return authorization; }
	public void setAuthorization(String authorization) { this.authorization = authorization; }
	public void setOtherSettings(String otherSettings) { }
	public String getBodyText() { return bodyText; }
	public void setBodyText(String bodyText) { this.bodyText = bodyText; }
	public InputStream getBody() { return body; }
	public void setBody(InputStream body) { this.body = body; }
	public boolean isPostRequest() { return postRequest; }
	public void setPostRequest(boolean postRequest) { this.postRequest = postRequest; }
	public boolean isFormBody() { return formBody; }
	public void setFormBody(boolean formBody) { this.formBody = formBody; }
	public int getTimeout() { return timeout; }
	public void setTimeout(int seconds) { this.timeout = seconds; }
	public String getProxyHost() { return proxyHost; }
	public int getProxyPort() { return proxyPort; }
	public void setProxy(String host, int port) { this.proxyHost = host; this.proxyPort = port; }
	public Hashtable<String, String> getHeaders() { return headers; }
	public void setHeaders(Hashtable<String, String> headers) { this.headers = headers; }
	public Hashtable<String, String[]> getPathConfig() { return pathConfig; }
	public void setPathConfig(Hashtable<String, String[]> pathConfig) { this.pathConfig = pathConfig; }

	/** Names of the fields whose values a log would mask. */
	public ArrayList<String> getMaskedFields() { return new ArrayList<String>(maskedFields); }

	public void setMaskedFields(String commaList) {
		maskedFields = new ArrayList<String>();
		if (commaList != null && commaList.length() > 0)
			maskedFields.addAll(Arrays.asList(commaList.split(",")));
	}
}
