/*
 * Stand-in for the component toolkit's HTTP transport. It sends one request described by HttpSettings
 * with java.net.http.HttpClient: any method (PATCH too, which HttpURLConnection refuses), plain http allowed,
 * a form or raw body, and keeps the status code and the reply bytes. With a parser it parses the reply.
 */
package FennoTia;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

public class HttpExecutor {
	private final HttpSettings settings;
	private final JsonRecordParser parser;
	private String body;
	private int code;
	private byte[] reply = new byte[0];

	public HttpExecutor(HttpSettings settings, JsonRecordParser parser) {
		this.settings = settings;
		this.parser = parser;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/** Sends the request; returns the status code. Transport failures raise a ModelException. */
	public int execute() throws ModelException {
		String method = settings.getMethod() != null ? settings.getMethod().toUpperCase()
				: (settings.isPostRequest() ? "POST" : "GET");
		try {
			HttpClient.Builder client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1);
			HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(settings.getUrl()));
			if (settings.getTimeout() > 0) {
				client.connectTimeout(Duration.ofSeconds(settings.getTimeout()));
				request.timeout(Duration.ofSeconds(settings.getTimeout()));
			}
			if (settings.getProxyHost() != null)
				client.proxy(ProxySelector.of(new InetSocketAddress(settings.getProxyHost(), settings.getProxyPort())));
			String contentType = settings.isFormBody() ? "application/x-www-form-urlencoded" : settings.getContentType();
			if (contentType != null)
				request.header("Content-Type", contentType);
			if (settings.getAccept() != null)
				request.header("Accept", settings.getAccept());
			if (settings.getAuthorization() != null && settings.getAuthorization().length() > 0)
				request.header("Authorization", settings.getAuthorization());
			for (Map.Entry<String, String> header : settings.getHeaders().entrySet())
				request.header(header.getKey(), header.getValue());

			String text = body != null ? body : settings.getBodyText();
			HttpRequest.BodyPublisher publisher;
			if (text != null)
				publisher = HttpRequest.BodyPublishers.ofString(text, StandardCharsets.UTF_8);
			else if (settings.getBody() != null)
				publisher = HttpRequest.BodyPublishers.ofByteArray(settings.getBody().readAllBytes());
			else
				publisher = HttpRequest.BodyPublishers.noBody();
			request.method(method, publisher);

			HttpResponse<byte[]> response = client.build().send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
			code = response.statusCode();
			reply = response.body() == null ? new byte[0] : response.body();
		} catch (IOException e) {
			throw new ModelException(e, 0, method + " " + settings.getUrl() + " failed: " + e.getMessage());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new ModelException(e, 0, method + " " + settings.getUrl() + " was interrupted.");
		}
		if (parser != null && reply.length > 0)
			parser.parse(new String(reply, StandardCharsets.UTF_8));
		return code;
	}

	public byte[] getReply() {
		return reply;
	}

	public void close() {
		body = null;
		reply = new byte[0];
	}
}
