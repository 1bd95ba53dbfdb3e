package FennoTia;

/**
 * A statement handed to a guard, with the context it runs in.
 */
public class StatementRequest
{
    private final Statement statement;
    private final Context context;

    public StatementRequest(Statement statement, Context context)
    {
        this.statement = statement;
        this.context = context;
    }

    public Statement getStatement()
    {
        return statement;
    }

    public Context getContext()
    {
        return context;
    }
}
