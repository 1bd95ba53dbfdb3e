package FennoTia;

/**
 * Factory of the driver errors: each member returns a ModelException that the caller throws.
 */
public class Errors {

   public static ModelException create(String template, Object... args) {
      return new ModelException(Messages.format(template, args));
   }

   public static ModelException create(String component, String template, Object[] args) {
      return new ModelException(component, Messages.format(template, args));
   }

   public static ModelException create(int code, String msg) {
      return new ModelException(code, msg);
   }

   public static ModelException toException(ErrorInfo info) {
      return new ModelException(info.getCode(), info.getMessage());
   }

   public static void fail(String msg) {
      throw new ModelException(msg);
   }

   public static ModelException wrap(Throwable e) {
      return e instanceof ModelException ? (ModelException) e : new ModelException(e);
   }

   public static ModelException wrap(Throwable e, int code) {
      return e instanceof ModelException ? (ModelException) e : new ModelException(e, code, StringUtils.getMessage(e));
   }

   public static ModelException toDriverException(Throwable e) {
      return wrap(e);
   }

   public static final String loginUrlRequiredMessage = "LoginURL is required when InitiateOAuth is OFF: set it to the instance URL of the Salesforce org.";
   public static final String reinitOAuthMessage = "The OAuth session holds no instance URL. Connect again with InitiateOAuth set to GETANDREFRESH.";
   public static final String loginUrlMissingMessage = "The OAuth token reply holds no instance_url.";
   public static final String certificatePropertyMessage = "The property {0} is required by OAuthJWT.";
   public static final String certificatePropertiesMessage = "The properties {0} are required by OAuthJWT.";
   public static final String schemaResolveMessage = "Unable to resolve the schema of the data object.";

   public static ModelException create(AuthState state) {
      return new ModelException(state.getCode(), state.getInfo());
   }

   public static ModelException fromSessionError(String info, Throwable e) {
      return new ModelException(e, 401, "The session expired or is invalid: " + info);
   }

   public static ModelException httpError(Throwable e, String msg) {
      return new ServiceException(e, e instanceof CodedException ? ((CodedException) e).getCode() : 0, msg);
   }

   public static ModelException configurationError(String template, Object... args) {
      return new ModelException(Messages.format(template, args));
   }

   public static ModelException argumentError(String template, Object... args) {
      return new ModelException(Messages.format(template, args));
   }

   public static ModelException serverError(String msg) {
      return new ModelException(msg);
   }

   public static ModelException dataSourceMessage(String msg) {
      return new ModelException(msg);
   }
}
