package FennoTia;

/**
 * The Authorization value of a request: the OAuth access token as a bearer token.
 */
public class RequestSigner {
	public static String sign(OAuthSettings oauth, String method, String url) {
		return "Bearer " + oauth.getAccessToken();
	}
}
