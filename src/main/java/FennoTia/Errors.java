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
   public static final String MISSING_KEY_COLUMNS = "The key columns [{0}] are required for {1}.";
   public static final int QUERY_ERROR = 1002;

   // Data 360 operations and metadata
   public static final int DATA_SOURCE = 1001;
   public static final String invalidOperationMessage = "The operation is not supported by Salesforce Data 360.";
   public static final String unsupportedInsertMessage = "INSERT is not supported: set EnableAsUpsert to All or Insert to run it as an upsert.";
   public static final String unsupportedUpdateMessage = "UPDATE is not supported: set EnableAsUpsert to All or Update to run it as an upsert.";
   public static final String unsupportedStatementMessage = "The statement {0} is not supported.";
   public static final String schemaResolveMessage = "The object type of the schema could not be resolved.";
   public static final String DELETE_KEY_REQUIRED = "A DELETE on {0} needs a WHERE condition comparing its key column {1} (= or IN) with values.";
   public static final String UPSERT_KEY_MISSING = "The table {0} is written in UPSERT mode: the statement must set the Upsert column.";
   public static final String PRIMARY_KEY_MISSING = "The statement on {0} must set its primary key column {1}.";

   public static ModelException dataSourceMessage(String msg) {
      return new ModelException(DATA_SOURCE, msg);
   }

   public static ModelException sqlErrorWithCode(String msg) {
      return new ModelException(400, msg);
   }

   public static ModelException sqlErrorWithArgument(String template, String arg) {
      return new ModelException(400, Messages.format(template, arg));
   }

   /** Whether an error must stop the caller: a failed sign-in (401) or anything that is not a driver error. */
   public static boolean isFatal(Exception e) {
      return !(e instanceof ModelException) || ((ModelException) e).getCode() == 401;
   }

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
}
