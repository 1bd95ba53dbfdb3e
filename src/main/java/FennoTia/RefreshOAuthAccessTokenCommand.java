package FennoTia;

/**
 * RefreshOAuthAccessToken: signs in again with the OAuthRefreshToken input, then gets the Data 360 token.
 */
public class RefreshOAuthAccessTokenCommand extends OAuthTokenCommand
{
  @Override
  public void execute(JobContext job) throws ModelException
  {
    String refreshToken = job.getMetadata().getString("OAuthRefreshToken");
    if (StringUtils.isEmpty(refreshToken))
      throw Errors.create("The input {0} is required.", "OAuthRefreshToken");
    requestTokens(job, "refresh_token", refreshToken);
  }
}
