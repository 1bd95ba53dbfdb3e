package FennoTia;

/**
 * A statement about to run, handed to a guard to find what the service can run of it.
 */
public class ExecuteRequest
{
    private final StatementRequest request;

    public ExecuteRequest(StatementRequest request)
    {
        this.request = request;
    }

    public StatementRequest context()
    {
        return request;
    }
}
