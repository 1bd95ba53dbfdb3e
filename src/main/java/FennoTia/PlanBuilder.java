package FennoTia;

/**
 * Plans statements of a Data 360 connection: a parsed statement, or SQL text parsed first.
 */
public class PlanBuilder
{
    public PlanNode build(ConnectionProps props, Statement stmt)
    {
        return new PlanNode(props, stmt);
    }

    public PlanNode plan(ConnectionProps props, Statement stmt)
    {
        return build(props, stmt);
    }

    public PlanNode plan(ConnectionProps props, int kind, String sql)
    {
        return build(props, Statement.parse(sql, ParserSettings.defaults()));
    }
}
