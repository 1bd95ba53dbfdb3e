package FennoTia;

/**
 * Checks a statement before it goes to the service: validateRequest refuses what can't be run,
 * handleRequest walks the query (table, joins, select items, WHERE) and collects what the service
 * can't take (checkTable/checkJoin/checkColumn/checkExpression; reject records an expression).
 */
public abstract class GuardBase
{
    protected Object props;
    private RequestResult result = new RequestResult();

    public void setProps(Object props)
    {
        this.props = props;
    }

    public RequestResult validateRequest(StatementRequest stmtReq)
        throws Exception
    {
        return new RequestResult();
    }

    public RequestResult handleRequest(ExecuteRequest execReq)
        throws Exception
    {
        result = new RequestResult();
        Context ctx = execReq.context().getContext();
        SqlNode query = execReq.context().getStatement().getQuery();
        TableRef table = query.getSource();
        if (table != null)
        {
            if (!checkTable(table))
                result.setSupported(false);
            for (JoinClause join : table.getJoins())
            {
                if (!checkJoin(join, ctx))
                    result.setSupported(false);
            }
        }
        for (FunctionContext column : query.getColumns())
        {
            if (!checkColumn(column, ctx))
                reject(column, Clause.Select);
        }
        if (query.getWhere() != null)
            checkExpression(query.getWhere(), ctx);
        return result;
    }

    protected boolean checkExpression(FunctionArgument expr, Context ctx)
    {
        if (expr instanceof LogicalCriteria)
        {
            boolean left = checkExpression(((LogicalCriteria) expr).getLeft(), ctx);
            return checkExpression(((LogicalCriteria) expr).getRight(), ctx) && left;
        }
        if (expr instanceof CriteriaGroup)
            return checkExpression(((CriteriaGroup) expr).getContent(), ctx);
        if (expr instanceof NotCriteria)
            return checkExpression(((NotCriteria) expr).getOperand(), ctx);
        return true;
    }

    protected boolean checkColumn(FunctionContext colExpr, Context ctx)
    {
        return true;
    }

    protected boolean checkTable(TableRef tblRef)
    {
        return true;
    }

    protected boolean checkJoin(JoinClause joinRef, Context ctx)
    {
        return joinRef.getCondition() == null || checkExpression(joinRef.getCondition(), ctx);
    }

    protected void reject(FunctionArgument expr, Clause clause)
    {
        result.reject(expr, clause);
    }
}
