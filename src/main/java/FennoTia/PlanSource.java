package FennoTia;

/**
 * What a plan node reads: its statement.
 */
public class PlanSource
{
    private final Statement statement;

    public PlanSource(Statement statement)
    {
        this.statement = statement;
    }

    public PlanStatement getStatement()
    {
        return statement == null || statement.getQuery() == null ? null : new PlanStatement(statement.getQuery());
    }
}
