package FennoTia;

public class EngagementDmlGuard extends GuardBase
{
    private ClientFactory ctxFactory_ = null;

    @Override
    public RequestResult validateRequest(StatementRequest stmtReq)
        throws Exception
    {
        ctxFactory_ = new ClientFactory((ConnectionProps) props);

        OpType op = stmtReq.getStatement().getType();
        if (op == OpType.DELETE)
        {
            TableRef table = stmtReq.getStatement().getQuery().table();
            if (StringUtils.areEqual(
                    ctxFactory_.getTable(table, false).attribute(ObjectTypeNames.CATEGORY),
                    "engagement"
                    ))
            {
                ColumnNames colNames = EngagementRules.keyColumns(ctxFactory_.getRelation(table), true);
                Condition where = stmtReq.getStatement().whereClause().condition();
                String primaryKey = colNames.nameAt(0);
                if (!(where instanceof Comparison))
                {
                    throw DmlErrors.create(DmlErrors.DELETE_KEY_REQUIRED, table.name(), primaryKey);
                }
                Comparison comp = (Comparison) where;
                boolean isSatisfied = comp.left() instanceof ColumnRef
                    && StringUtils.areEqual(((ColumnRef) comp.left()).columnName(), primaryKey)
                    && (comp.operator() == Operator.EQUAL
                        || comp.operator() == Operator.IN)
                    && (comp.right() instanceof ResultWrap
                        || comp.right() instanceof ConstantValue
                        || comp.right() instanceof ParameterValue);
                if (!isSatisfied)
                {
                    throw DmlErrors.create(DmlErrors.DELETE_KEY_REQUIRED, table.name(), primaryKey);
                }
            }
        }
        else if (op == OpType.UPDATE || op == OpType.UPSERT)
        {
            Query query = stmtReq.getStatement().getQuery();
            TableRef table = query.table();
            TableMeta metaTbl = ctxFactory_.getTable(table, false);
            if (StringUtils.areEqual(
                    metaTbl.attribute(ObjectTypeNames.WRITE_MODE),
                    "UPSERT"
                    ) && !hasColumn(query, ObjectTypeNames.UPSERT_KEY))
            {
                throw DmlErrors.create(DmlErrors.UPSERT_KEY_MISSING, new Object[] { table.name() });
            }
            String primaryKey = metaTbl.attribute(ObjectTypeNames.PRIMARY_KEY);
            if (!StringUtils.isEmpty(primaryKey) && !hasColumn(query, primaryKey))
            {
                throw DmlErrors.create(DmlErrors.PRIMARY_KEY_MISSING, table.name(), primaryKey);
            }
        }

        return super.validateRequest(stmtReq);
    }

    @Override
    public RequestResult handleRequest(ExecuteRequest execReq)
        throws Exception
    {
        ctxFactory_ = new ClientFactory((ConnectionProps) props,
                MetadataCache.get(execReq));
        ctxFactory_.prepare(execReq.context().getStatement().getQuery());
        RequestResult execRes = super.handleRequest(execReq);
        MetadataCache.put(execReq, ctxFactory_.snapshot());

        return execRes;
    }

    @Override
    protected boolean checkExpression(Expression expr, Context ctx)
    {
        boolean reached = true;
        if (expr instanceof LogicalExpr)
        {
            LogicalExpr logicalExpr = (LogicalExpr) expr;
            if (logicalExpr.operator() == LogicalOp.Or)
            {
                // both sides are checked so each one gets rejected on its own
                reached = checkExpression(logicalExpr.left(), ctx);
                return checkExpression(logicalExpr.right(), ctx) && reached;
            }
        }

        reached = super.checkExpression(expr, ctx);
        if (reached && expr instanceof Comparison)
        {
            Comparison compExpr = (Comparison) expr;
            if (compExpr.right() instanceof FunctionCall)
            {
                if (!checkFunction((FunctionCall) compExpr.right(), ctx))
                {
                    reject(expr, Clause.Where);
                    return false;
                }
            }
            if (compExpr.left() instanceof FunctionCall)
            {
                if (!checkFunction((FunctionCall) compExpr.left(), ctx))
                {
                    reject(expr, Clause.Where);
                    return false;
                }
            }

            if (compExpr.left() instanceof ColumnRef)
            {
                boolean supported = true;
                Operator compOp = compExpr.operator();
                ColumnRef field = (ColumnRef) compExpr.left();

                try
                {
                    boolean isDistinctFrom = compOp == Operator.DISTINCT_FROM
                        || compOp == Operator.NOT_DISTINCT_FROM;
                    if (isDistinctFrom
                        && (compExpr.right() instanceof ParameterValue
                            || compExpr.right() instanceof ConstantValue))
                    {
                        supported = false;
                    }
                    else
                    {
                        ColumnDef metaCol = ctxFactory_.getColumn(field);
                        supported = metaCol != null && EngagementRules.supportsOperator(metaCol, compOp);
                    }

                    if (!supported)
                    {
                        reject(expr, Clause.Where);
                    }

                    return supported;
                }
                catch (ModelException ex)
                {
                    return false;
                }
            }
        }

        return reached;
    }

    @Override
    protected boolean checkColumn(RefExpression colExpr, Context ctx)
    {
        if (colExpr instanceof WrapperExpr && colExpr.inner() instanceof ParameterValue)
        {
            ParameterValue paramValue = (ParameterValue) colExpr.inner();
            if (paramValue.query() != null && EngagementRules.isUnsupported(paramValue.query().table()))
            {
                return false;
            }
        }
        else if (colExpr instanceof StarExpr)
        {
            return true;
        }
        else if (colExpr instanceof FunctionCall)
        {
            return super.checkColumn(colExpr, ctx)
                && checkFunction((FunctionCall) colExpr, ctx);
        }

        return super.checkColumn(colExpr, ctx);
    }

    @Override
    protected boolean checkTable(TableRef tblRef)
    {
        if (EngagementRules.isUnsupported(tblRef))
        {
            return false;
        }

        return super.checkTable(tblRef);
    }

    @Override
    protected boolean checkJoin(JoinRef joinRef, Context ctx)
    {
        if (EngagementRules.isUnsupported(joinRef.table()))
        {
            return false;
        }

        if (joinRef.joinType() == JoinType.INNER && joinRef.condition() == null)
        {
            return false;
        }

        return super.checkJoin(joinRef, ctx);
    }

    private boolean checkFunction(FunctionCall funcCall, Context ctx)
    {
        FunctionDef funcDef = ctx.findFunction(
                funcCall.name(), 2, null);
        boolean supported = funcDef == null ? false : funcDef.isSupported();
        if (supported)
        {
            for (Expression argExpr : funcCall.arguments())
            {
                if (argExpr instanceof Condition && !checkExpression(argExpr, ctx))
                {
                    return false;
                }
                else if (argExpr instanceof FunctionCall && !checkFunction((FunctionCall) argExpr, ctx))
                {
                    return false;
                }
            }
        }

        return supported;
    }

    private boolean hasColumn(Query query, String columnName)
    {
        for (RefExpression re : query.columns())
        {
            if (StringUtils.areEqual(
                    re.name(), columnName))
            {
                return true;
            }
        }

        return false;
    }
}
