/*
 * Reads and writes OAuth-related connection properties, each getter falling back between a
 * configured value and a stored value. It also fills an OAuthSettings object from connection
 * metadata, and checks which attributes each auth scheme requires. requestAccessToken exchanges
 * the token already held by OAuthSettings for a new JSON token response. It posts to the instance
 * URL resolved from the earlier OAuth response, and it needs configureOAuth (or an equivalent) to
 * have left an access token and response data on the settings.
 */
package FennoTia;

import java.util.ArrayList;

public class OAuthHelper {
	public static String getInstanceUrl(ConnectionProps connectionProps) {
		// The configured login URL wins, then the stored one, then the built-in default login
		// address.
		return StringUtils.firstNonEmpty(connectionProps.get(ObjectTypeNames.LOGIN_URL),
				StringUtils.firstNonEmpty(connectionProps.get(ObjectTypeNames.STORED_LOGIN_URL), "https://login.salesforce.com"));
	}

	public static void setInstanceUrl(ConnectionProps connectionProps, String url) {
		// The URL is stored only when no login URL is configured, so an explicit setting is never
		// shadowed by a stored value.
		if (StringUtils.isEmpty(connectionProps.get(ObjectTypeNames.LOGIN_URL))) {
			connectionProps.set(ObjectTypeNames.STORED_LOGIN_URL, url);
		}
	}

	public static String getTenantEndpoint(ConnectionProps connectionProps) throws ModelException {
		// Unlike the instance URL, there is no default here, so an endpoint missing from both
		// properties is a configuration error naming the current auth scheme.
		String tenantEndpoint = StringUtils.firstNonEmpty(connectionProps.get(ObjectTypeNames.TENANT_ENDPOINT),
				(connectionProps.get(ObjectTypeNames.STORED_TENANT_ENDPOINT)));
		if (StringUtils.isEmpty(tenantEndpoint)) {
			throw ModelErrors.configurationError("The attribute {0} is required by {1}.", ObjectTypeNames.TENANT_ENDPOINT,
					connectionProps.get("authscheme"));
		}
		return tenantEndpoint;
	}

	public static void setTenantEndpoint(ConnectionProps connectionProps, String tenantEndpoint) {
		if (StringUtils.isEmpty(connectionProps.get(ObjectTypeNames.TENANT_ENDPOINT))) {
			connectionProps.set(ObjectTypeNames.STORED_TENANT_ENDPOINT, tenantEndpoint);
		}
	}

	public static String getAccessToken(ConnectionProps connectionProps) throws ModelException {
		// The order is reversed from the other getters: a stored token takes precedence over the
		// configured OAuth access token.
		String accessToken = StringUtils.firstNonEmpty(connectionProps.get(ObjectTypeNames.STORED_ACCESS_TOKEN),
				connectionProps.get(ObjectTypeNames.OAUTH_ACCESS_TOKEN));
		if (StringUtils.isEmpty(accessToken)) {
			throw ModelErrors.configurationError("The attribute {0} is required by {1}.", ObjectTypeNames.OAUTH_ACCESS_TOKEN,
					connectionProps.get("authscheme"));
		}
		return accessToken;
	}

	public static void setAccessToken(ConnectionProps connectionProps, String accessToken) {
		// This is written unconditionally, and since getAccessToken reads the stored token first,
		// it overrides any configured token from then on.
		connectionProps.set(ObjectTypeNames.STORED_ACCESS_TOKEN, accessToken);
	}

	public static void configureOAuth(OAuthSettings oauth, Metadata metadata, HttpSettings oauthConfig) throws ModelException {
		ConnectionProps connectionProps = (ConnectionProps) metadata.get("connection");
		oauth.setHttpSettings(oauthConfig);
		oauth.setUser(connectionProps.get("user"));
		oauth.setPassword(connectionProps.get("password"));
		oauth.setClientId(connectionProps.get("oauthclientid"));
		oauth.setClientSecret(connectionProps.get("oauthclientsecret"));
		// The OAuth version is fixed at 2.0, and the authorization and token URLs fall back to the
		// default login host when the metadata leaves them empty.
		oauth.setVersion("2.0");
		oauth.setCallbackUrl(connectionProps.get("CallbackUrl"));
		oauth.setAuthorizationUrl(StringUtils.firstNonEmpty(metadata.getString("OAuthAuthorizationUrl"),
				"https://login.salesforce.com/services/oauth2/authorize"));
		oauth.setAccessTokenUrl(StringUtils.firstNonEmpty(metadata.getString("OAuthAccessTokenUrl"),
				"https://login.salesforce.com/services/oauth2/token"));
		// This check runs after all settings are applied, so the OAuthSettings object must already
		// hold an access token.
		if (StringUtils.isEmpty(oauth.getAccessToken())) {
			throw SalesforceErrors.create("The attribute {0} is required by {1}.", "OAuthAccessToken",
					connectionProps.get("authscheme"));
		}
	}

	public static String ensureHttpScheme(String url) {
		if (!StringUtils.startsWith(url, "http", false)) {
			url = "https://" + url;
		}
		return url;
	}

	public static JsonObject requestAccessToken(Metadata metadata, OAuthSettings oauth) throws ModelException {
		ConnectionProps connectionProps = (ConnectionProps) metadata.get("connection");
		Metadata accessTokenMetadata = (new MetadataFactory()).create();
		// The instance URL comes from the earlier OAuth response, not from the connection
		// properties.
		String instanceUrl = resolveInstanceUrl(oauth, accessTokenMetadata);
		HttpSettings httpConfig = OpNames.createHttpSettings(connectionProps);
		// values of these fields are masked
		ArrayList<String> maskedFields = httpConfig.getMaskedFields();
		maskedFields.add("access_token");
		maskedFields.add("client_id");
		maskedFields.add("client_secret");
		maskedFields.add("subject_token");
		httpConfig.setMaskedFields(StringUtils.joinList(maskedFields));
		httpConfig.setPostRequest(true);
		httpConfig.setFormBody(true);
		httpConfig.setUrl(instanceUrl + "/services/a360/token");
		httpConfig.setOtherSettings("UseIPv6=2");
		httpConfig.setHeaders(AuthHeaders.build(oauth, "post", instanceUrl));
		JsonResponseParser parser = new JsonResponseParser(accessTokenMetadata);
		HttpExecutor executor = new HttpExecutor(httpConfig, parser);
		// The body carries the current OAuth access token as the subject token, so the token being
		// exchanged must be present beforehand.
		executor.setBody(buildTokenRequestBody(oauth, connectionProps));
		try {
			parser.setup(null, "/json/", true);
			executor.execute();
		} finally {
			// The executor is closed even when setup or execution throws.
			executor.close();
		}
		ArrayList<JsonObject> accessTokenResponses = parser.getRecords();
		// Only the first parsed record is used. An empty result, or a record with a non-empty
		// error_description, becomes an error instead of a return value.
		if (accessTokenResponses.size() == 0) {
			throw SalesforceErrors.create("Failed to retrieve OAuth token information.");
		} else {
			JsonObject response = accessTokenResponses.get(0);
			if (response.getLength("error_description") > 0) {
				throw ModelErrors.serverError(response.get("error_description"));
			}
			return response;
		}
	}

	public static void validateOAuthAttributes(ConnectionProps connectionProps, OAuthSettings oauth) throws ModelException {
		String authScheme = connectionProps.get("authscheme");
		if (StringUtils.equalsIgnoreCase(authScheme, "OAuthPassword")
				&& (StringUtils.isEmpty(oauth.getUser()) || StringUtils.isEmpty(oauth.getPassword()))) {
			throw ModelErrors.configurationError("The attributes {0} are required by {1}.", "User and Password",
					"OAuthPassword");
		}
		if (StringUtils.equalsIgnoreCase(authScheme, "OAuthJWT")) {
			// All missing JWT attributes are gathered first, so one error lists them together,
			// with a singular or plural message chosen by count.
			ArrayList<String> missingValues = new ArrayList<String>();
			if (StringUtils.isEmpty(oauth.getJwtCertSubject())) {
				missingValues.add("OAuthJWTCertSubject");
			}
			if (StringUtils.isEmpty(oauth.getJwtCert())) {
				missingValues.add("OAuthJWTCert");
			}
			if (StringUtils.isEmpty(oauth.getJwtIssuer())) {
				missingValues.add("OAuthJWTIssuer");
			}
			if (missingValues.size() > 0) {
				throw ModelErrors.configurationError(
						missingValues.size() > 1 ? SalesforceErrors.certificatePropertiesMessage
								: SalesforceErrors.certificatePropertyMessage,
						StringUtils.join(", ", missingValues));
			}
		} else if (StringUtils.equalsIgnoreCase(authScheme, "OAuthPKCE")) {
			if (StringUtils.isEmpty(oauth.getClientId())) {
				throw ModelErrors.argumentError("The attribute {0} is required by {1}.", "OAuthClientId",
						"OAuthPKCE");
			}
		}
	}

	private static String resolveInstanceUrl(OAuthSettings oauth, Metadata metadata) throws ModelException {
		// The instance URL is read from the parsed response parameters first. If it is absent or
		// empty, the raw response is parsed as JSON and the first record is used.
		Object instanceUrl = oauth.getResponseParams().get("instance_url");
		if (instanceUrl == null || StringUtils.isEmpty(instanceUrl.toString())) {
			JsonResponseParser parser = new JsonResponseParser(metadata);
			parser.parse(oauth.getRawResponse());
			JsonObject response = parser.getRecords().get(0);
			instanceUrl = response.get("instance_url");
		}
		if (StringUtils.isEmpty(instanceUrl.toString())) {
			throw ModelErrors.configurationError(SalesforceErrors.loginUrlMissingMessage);
		}
		return instanceUrl.toString();
	}

	private static String buildTokenRequestBody(OAuthSettings oauth, ConnectionProps connectionProps) {
		// An unset dataspace falls back to "default".
		String dataspace = StringUtils.firstNonEmpty((connectionProps.get(ObjectTypeNames.DATASPACE)), "default");
		return "dataspace=" + dataspace
				+ "&grant_type=urn:salesforce:grant-type:external:cdp&subject_token_type=urn:ietf:params:oauth:token-type:access_token&subject_token="
				+ oauth.getAccessToken();
	}
}
