package FennoTia;

public class EngagementDmlGuard extends GuardBase
{
    private ClientFactory tables = null;

    @Override
    public RequestResult validateRequest(StatementRequest stmtReq)
        throws Exception
    {
        tables = new ClientFactory((ConnectionProps) props);

        OpType op = stmtReq.getStatement().getType();
        if (op == OpType.DELETE)
        {
            TableRef table = stmtReq.getStatement().getQuery().getSource();
            if (StringUtils.areEqual(
                    tables.getTable(table, false).getAttribute(ObjectTypeNames.CATEGORY),
                    "engagement"
                    ))
            {
                ColumnNames colNames = EngagementRules.keyColumns(tables.getRelation(table), true);
                Criteria where = stmtReq.getStatement().getQuery().getWhere();
                String primaryKey = colNames.nameAt(0);
                if (!(where instanceof Comparison))
                {
                    throw DmlErrors.create(DmlErrors.DELETE_KEY_REQUIRED, table.getName(), primaryKey);
                }
                Comparison comp = (Comparison) where;
                boolean isSatisfied = comp.getLeft() instanceof ColumnRef
                    && StringUtils.areEqual(((ColumnRef) comp.getLeft()).getColumnName(), primaryKey)
                    && (comp.getOperator() == ComparisonOperator.EQUAL
                        || comp.getOperator() == ComparisonOperator.IN)
                    && (comp.getRight() instanceof TypedValue
                        || comp.getRight() instanceof ConstantExpression || comp.getRight() instanceof ArgumentList
                        || comp.getRight() instanceof ParameterValue);
                if (!isSatisfied)
                {
                    throw DmlErrors.create(DmlErrors.DELETE_KEY_REQUIRED, table.getName(), primaryKey);
                }
            }
        }
        else if (op == OpType.UPDATE || op == OpType.UPSERT)
        {
            SqlNode query = stmtReq.getStatement().getQuery();
            TableRef table = query.getSource();
            TableMeta metaTbl = tables.getTable(table, false);
            if (StringUtils.areEqual(
                    metaTbl.getAttribute(ObjectTypeNames.WRITE_MODE),
                    "UPSERT"
                    ) && !hasColumn(query, ObjectTypeNames.UPSERT_PSEUDO_COLUMN))
            {
                throw DmlErrors.create(DmlErrors.UPSERT_KEY_MISSING, new Object[] { table.getName() });
            }
            String primaryKey = metaTbl.getAttribute(ObjectTypeNames.PRIMARY_KEY_COLUMN);
            if (!StringUtils.isEmpty(primaryKey) && !hasColumn(query, primaryKey))
            {
                throw DmlErrors.create(DmlErrors.PRIMARY_KEY_MISSING, table.getName(), primaryKey);
            }
        }

        return super.validateRequest(stmtReq);
    }

    @Override
    public RequestResult handleRequest(ExecuteRequest execReq)
        throws Exception
    {
        tables = new ClientFactory((ConnectionProps) props,
                MetadataCache.get(execReq));
        tables.prepare(execReq.context().getStatement().getQuery());
        RequestResult execRes = super.handleRequest(execReq);
        MetadataCache.put(execReq, tables.snapshot());

        return execRes;
    }

    @Override
    protected boolean checkExpression(FunctionArgument expr, Context ctx)
    {
        boolean reached = true;
        if (expr instanceof LogicalCriteria)
        {
            LogicalCriteria logicalExpr = (LogicalCriteria) expr;
            if (logicalExpr.getOperator() == LogicalOperator.Or)
            {
                // both sides are checked so each one gets rejected on its own
                reached = checkExpression(logicalExpr.getLeft(), ctx);
                return checkExpression(logicalExpr.getRight(), ctx) && reached;
            }
        }

        reached = super.checkExpression(expr, ctx);
        if (reached && expr instanceof Comparison)
        {
            Comparison compExpr = (Comparison) expr;
            if (compExpr.getRight() instanceof FunctionCall)
            {
                if (!checkFunction((FunctionCall) compExpr.getRight(), ctx))
                {
                    reject(expr, Clause.Where);
                    return false;
                }
            }
            if (compExpr.getLeft() instanceof FunctionCall)
            {
                if (!checkFunction((FunctionCall) compExpr.getLeft(), ctx))
                {
                    reject(expr, Clause.Where);
                    return false;
                }
            }

            if (compExpr.getLeft() instanceof ColumnRef)
            {
                boolean supported = true;
                ComparisonOperator compOp = compExpr.getOperator();
                ColumnRef field = (ColumnRef) compExpr.getLeft();

                try
                {
                    boolean isDistinctFrom = compOp == ComparisonOperator.DISTINCT_FROM
                        || compOp == ComparisonOperator.NOT_DISTINCT_FROM;
                    if (isDistinctFrom
                        && (compExpr.getRight() instanceof ParameterValue
                            || compExpr.getRight() instanceof ConstantExpression))
                    {
                        supported = false;
                    }
                    else
                    {
                        Record metaCol = tables.getColumn(field);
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
    protected boolean checkColumn(FunctionContext colExpr, Context ctx)
    {
        if (colExpr instanceof ExpressionColumn && colExpr.getContent() instanceof ParameterValue)
        {
            ParameterValue paramValue = (ParameterValue) colExpr.getContent();
            if (paramValue.getQuery() != null && EngagementRules.isUnsupported(paramValue.getQuery().getSource()))
            {
                return false;
            }
        }
        else if (colExpr instanceof WildcardColumn)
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
    protected boolean checkJoin(JoinClause joinRef, Context ctx)
    {
        if (EngagementRules.isUnsupported(joinRef.getTable()))
        {
            return false;
        }

        if (joinRef.getType() == JoinType.INNER && joinRef.getCondition() == null)
        {
            return false;
        }

        return super.checkJoin(joinRef, ctx);
    }

    private boolean checkFunction(FunctionCall funcCall, Context ctx)
    {
        TypeBinding funcDef = ctx.findFunction(
                funcCall.getName(), 2, null);
        boolean supported = funcDef == null ? false : funcDef.isSupported();
        if (supported)
        {
            for (FunctionArgument argExpr : (ExpressionList<FunctionArgument>) funcCall.getArguments())
            {
                if (argExpr instanceof Criteria && !checkExpression(argExpr, ctx))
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

    private boolean hasColumn(SqlNode query, String columnName)
    {
        for (FunctionContext re : query.getColumns())
        {
            if (StringUtils.areEqual(
                    re.getName(), columnName))
            {
                return true;
            }
        }

        return false;
    }
}
