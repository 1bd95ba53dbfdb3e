package FennoTia;

public class ErrorResponse extends Response {
  private final ServerError error;

  public ErrorResponse(ExecutionContext context, ServerError error) {
    super(context);
    this.error = error;
  }

  public ServerError getError() {
    return error;
  }
}
