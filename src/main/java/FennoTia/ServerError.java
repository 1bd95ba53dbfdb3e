package FennoTia;

/**
 * An error the server reports: code, SQLSTATE and message.
 */
public final class ServerError {
  public static final ServerError ACCESS_DENIED = new ServerError(1142, "42000", "Access denied");

  private final int code;
  private final String sqlState;
  private final String message;

  private ServerError(int code, String sqlState, String message) {
    this.code = code;
    this.sqlState = sqlState;
    this.message = message;
  }

  public ServerError withMessage(String message) {
    return new ServerError(code, sqlState, message);
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
