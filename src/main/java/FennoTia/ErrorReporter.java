package FennoTia;

public class ErrorReporter implements ErrorListener
{
    private ConnectionContext context;

    public ErrorReporter(ConnectionContext conn)
    {
        context = conn;
    }

    @Override
    public void onError(Exception e)
    {
        report("error", e.getMessage());
    }

    public void report(String level, String message)
    {
        context.logger.report(
            context.session.id == null ? "" : context.session.id,
            level, message);
    }
}
