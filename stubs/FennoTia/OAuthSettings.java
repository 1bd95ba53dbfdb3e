/*
 * Stand-in for the component toolkit's OAuth client (sign-in). A plain holder of the user, password,
 * client id and secret, URLs, JWT settings and access token. requestToken posts a token request to
 * AccessTokenUrl and keeps the reply (getResponseParams, getRawResponse); no browser or JWT signing flow.
 */
package FennoTia;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;

public class OAuthSettings {
	private HttpSettings httpSettings;
	private String user;
	private String password;
	private String clientId;
	private String clientSecret;
	private String accessTokenUrl;
	private String accessToken;
	private String refreshToken;
	private String jwtCert;
	private String jwtCertSubject;
	private String jwtIssuer;
	private String rawResponse = "";
	private Hashtable<String, Object> responseParams = new Hashtable<String, Object>();

	public void setHttpSettings(HttpSettings httpSettings) { this.httpSettings = httpSettings; }
	public String getUser() { return user; }
	public void setUser(String user) { this.user = user; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getClientId() { return clientId; }
	public void setClientId(String clientId) { this.clientId = clientId; }
	public void setClientSecret(String clientSecret) { this.clientSecret = clientSecret; }
	public void setVersion(String version) { }
	public void setCallbackUrl(String callbackUrl) { }
	public void setAuthorizationUrl(String authorizationUrl) { }
	public void setAccessTokenUrl(String accessTokenUrl) { this.accessTokenUrl = accessTokenUrl; }
	public String getAccessToken() { return accessToken; }
	public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
	public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
	public String getJwtCert() { return jwtCert; }
	public String getJwtCertSubject() { return jwtCertSubject; }
	public void setJwtCertSubject(String jwtCertSubject) { this.jwtCertSubject = jwtCertSubject; }
	public String getJwtIssuer() { return jwtIssuer; }

	/** The fields of the last token reply. */
	public Hashtable<String, Object> getResponseParams() { return responseParams; }

	/** The text of the last token reply. */
	public String getRawResponse() { return rawResponse; }

	/**
	 * Posts a token request (grant_type, the client and, for "password", the user) to AccessTokenUrl
	 * and takes the access token of the reply.
	 */
	public String requestToken(String grantType) throws ModelException {
		HttpSettings settings = new HttpSettings();
		if (httpSettings != null) {
			settings.setTimeout(httpSettings.getTimeout());
			if (httpSettings.getProxyHost() != null)
				settings.setProxy(httpSettings.getProxyHost(), httpSettings.getProxyPort());
		}
		settings.setUrl(accessTokenUrl);
		settings.setPostRequest(true);
		settings.setFormBody(true);
		String form = "grant_type=" + encode(grantType) + "&client_id=" + encode(clientId) + "&client_secret=" + encode(clientSecret);
		if ("password".equals(grantType))
			form += "&username=" + encode(user) + "&password=" + encode(password);
		if ("refresh_token".equals(grantType))
			form += "&refresh_token=" + encode(refreshToken);
		JsonResponseParser parser = new JsonResponseParser(new Metadata());
		HttpExecutor executor = new HttpExecutor(settings, parser);
		executor.setBody(form);
		int code = executor.execute();
		rawResponse = new String(executor.getReply(), StandardCharsets.UTF_8);
		ArrayList<JsonObject> records = parser.getRecords();
		if (code / 100 != 2 || records.isEmpty())
			throw new ModelException(code, "The token request failed: " + rawResponse);
		JsonObject reply = records.get(0);
		responseParams = new Hashtable<String, Object>();
		for (String name : reply.getSchema()) {
			if (reply.get(name) != null)
				responseParams.put(name, reply.get(name));
		}
		accessToken = reply.get("access_token");
		return accessToken;
	}

	private static String encode(String value) {
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
	}
}
