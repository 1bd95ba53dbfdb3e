package FennoTia;

/**
 * The token calls: sign in at LoginURL's token route (a plain stand-in of the sign-in flow), exchange the
 * token for a Data 360 token through OAuthHelper, keep tenant endpoint and token on the connection and
 * output them.
 */
public abstract class OAuthTokenCommand extends CallCommand
{
  protected void requestTokens(JobContext job, String grantType, String refreshToken) throws ModelException
  {
    ConnectionProps props = job.getConnectionProps();
    Metadata call = job.getMetadata();
    OAuthSettings oauth = new OAuthSettings();
    oauth.setHttpSettings(OpNames.create(props));
    oauth.setUser(props.get("User"));
    oauth.setPassword(props.get("Password"));
    oauth.setClientId(props.get("OAuthClientId"));
    oauth.setClientSecret(props.get("OAuthClientSecret"));
    oauth.setCallbackUrl(StringUtils.firstNonEmpty(call.getString("CallbackUrl"), props.get("CallbackURL")));
    oauth.setRefreshToken(refreshToken);
    oauth.setAccessTokenUrl(OAuthHelper.getInstanceUrl(props) + "/services/oauth2/token");
    if ("password".equals(grantType))
      OAuthHelper.validateOAuthAttributes(props, oauth);
    String coreToken = oauth.requestToken(grantType);
    Object coreInstance = oauth.getResponseParams().get("instance_url");
    if (coreInstance != null)
      OAuthHelper.setInstanceUrl(props, coreInstance.toString());

    JsonObject reply = OAuthHelper.requestAccessToken(call, oauth);
    String tenant = OAuthHelper.ensureHttpScheme(reply.get("instance_url"));
    OAuthHelper.setTenantEndpoint(props, tenant);
    OAuthHelper.setAccessToken(props, reply.get("access_token"));
    Object newRefresh = oauth.getResponseParams().get("refresh_token");
    output(call, "OAuthAccessToken", reply.get("access_token"), "SalesforceAccessToken", coreToken,
      "OAuthRefreshToken", newRefresh == null ? refreshToken : newRefresh.toString(), "ExpiresIn", reply.get("expires_in"),
      "TenantEndpoint", tenant, "Scope", (String) oauth.getResponseParams().get("scope"));
  }
}
