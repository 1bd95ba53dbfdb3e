package FennoTia;

public class ErrorReporter implements ErrorListener
{
    private ConnectionContext owner_;

    public ErrorReporter(ConnectionContext conn)
    {
        owner_ = conn;
    }

    @Override
    public void onError(Exception e)
    {
        report("error", e.getMessage());
    }

    public void report(String level, String message)
    {
        owner_.logger.report(
            owner_.session.id == null ? "" : owner_.session.id,
            level, message);
    }
}
