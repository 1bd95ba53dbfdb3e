package FennoTia;

/**
 * The OAuth settings of one request, taken from the session record (its OAuthAccessToken).
 */
public class RequestFactory extends OAuthSettings {
	public static RequestFactory fromRecord(JsonObject record) {
		RequestFactory factory = new RequestFactory();
		factory.setAccessToken(record.getString("OAuthAccessToken"));
		return factory;
	}
}
