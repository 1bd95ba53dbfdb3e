package FennoTia;

/**
 * GetOAuthAuthorizationUrl: the authorization URL on the login URL, carrying the client id, callback URL,
 * scope and state (response type code, or token for the Implicit grant).
 */
public class GetOAuthAuthorizationUrlCommand extends CallCommand
{
  @Override
  public void execute(JobContext job) throws ModelException
  {
    ConnectionProps props = job.getConnectionProps();
    Metadata call = job.getMetadata();
    UrlBuilder url = new UrlBuilder(OAuthHelper.getInstanceUrl(props) + "/services/oauth2/authorize");
    url.addParam("response_type", StringUtils.equalsIgnoreCase(call.getString("Grant_Type"), "Implicit") ? "token" : "code");
    url.addParam("client_id", props.get("OAuthClientId"));
    url.addParam("redirect_uri", StringUtils.firstNonEmpty(call.getString("CallbackUrl"), props.get("CallbackURL")));
    if (!StringUtils.isEmpty(call.getString("Scope")))
      url.addParam("scope", call.getString("Scope"));
    if (!StringUtils.isEmpty(call.getString("State")))
      url.addParam("state", call.getString("State"));
    output(call, "Url", url.toString());
  }
}
