package FennoTia;

/**
 * The server's answer to a request.
 */
public abstract class Response {
  protected final ExecutionContext context;

  protected Response(ExecutionContext context) {
    this.context = context;
  }
}
