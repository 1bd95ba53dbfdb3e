package FennoTia;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A URL with query parameters added one by one (URL-encoded unless encoding is turned off).
 */
public class UrlBuilder {
	private final StringBuilder url;
	private boolean encodeUrl = true;

	public UrlBuilder(String url) {
		this.url = new StringBuilder(url);
	}

	public void setEncodeUrl(boolean encodeUrl) {
		this.encodeUrl = encodeUrl;
	}

	public void addParam(String name, String value) {
		url.append(url.indexOf("?") < 0 ? '?' : '&').append(encode(name)).append('=').append(encode(value));
	}

	private String encode(String s) {
		return encodeUrl ? URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8) : s;
	}

	@Override
	public String toString() {
		return url.toString();
	}
}
