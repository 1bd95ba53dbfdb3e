package FennoTia;

/**
 * A connection test: test(...) takes the request context (props, whose "connection" holds the
 * ConnectionProps) and the session record (its OAuthAccessToken), then runs the requests of run(...).
 * It returns normally when the service answers; a failed request raises its ModelException.
 */
public abstract class ConnectionTestBase
{
    protected Metadata props;
    protected JsonObject session;

    public void test(Metadata props, JsonObject session, Statement stmt, TestContext context)
        throws ModelException
    {
        this.props = props;
        this.session = session;
        run(stmt, context);
    }

    protected abstract void run(Statement stmt, TestContext context)
        throws ModelException;
}
