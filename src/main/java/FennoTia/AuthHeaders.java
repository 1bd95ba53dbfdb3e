package FennoTia;

import java.util.Hashtable;

/**
 * The headers that sign a request: Authorization when there is an access token.
 */
public class AuthHeaders {
	public static Hashtable<String, String> build(OAuthSettings oauth, String method, String url) {
		Hashtable<String, String> headers = new Hashtable<String, String>();
		if (!StringUtils.isEmpty(oauth.getAccessToken()))
			headers.put("Authorization", RequestSigner.sign(oauth, method, url));
		return headers;
	}
}
