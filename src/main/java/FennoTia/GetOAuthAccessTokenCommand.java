package FennoTia;

/**
 * GetOAuthAccessToken: a password sign-in (an authorization-code one when a Verifier is given), then the
 * Data 360 token; outputs OAuthAccessToken, SalesforceAccessToken, OAuthRefreshToken, ExpiresIn, TenantEndpoint.
 */
public class GetOAuthAccessTokenCommand extends OAuthTokenCommand
{
  @Override
  public void execute(JobContext job) throws ModelException
  {
    String verifier = job.getMetadata().getString("Verifier");
    requestTokens(job, StringUtils.isEmpty(verifier) ? "password" : "authorization_code", null);
  }
}
