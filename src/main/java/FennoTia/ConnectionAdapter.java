package FennoTia;

import java.util.ArrayList;
import java.util.List;

class ConnectionAdapter extends AdapterBase
{
    private ConnectionProps props;

    public ConnectionAdapter(
        ConnectionProps props,
        String guardName, String suffix)
    {
        super(guardName, suffix);
        this.props = props;
    }

    @Override
    public void open() throws Exception
    {
        if (!props.isConnected())
                props.connect();
    }

    @Override
    public void close() throws Exception
    {
        props.disconnect();
    }

    @Override
    public TableMeta[] getTables(
        String cat, String db, String pattern)
        throws Exception
    {
        MetaOptions options = new MetaOptions();

        options.expandCatalogSchemas =
            props.getOption(
                MetaOption.ExpandCatalogSchemas, true);
        options.enabled = true;
        SchemaOptions so = props.getSchemaOptions();

        return props.findTables(
            cat, db, pattern, so.tableTypes(), options);
    }

    @Override
    public TableMeta[] getViews(
        String cat, String db, String pattern)
        throws Exception
    {
        MetaOptions options = new MetaOptions();

        options.expandCatalogSchemas =
            props.getOption(
                MetaOption.ExpandCatalogSchemas, true);
        options.enabled = true;
        SchemaOptions so = props.getSchemaOptions();

        return props.findTables(
            cat, db, pattern, so.viewTypes(), options);
    }

    @Override
    public Record[] getColumns(
        String cat, String db, String table)
        throws Exception
    {
        return props.findColumns(
            cat, db, table);
    }

    @Override
    public ProcInfo[] getProcedures(
        String catalog, String schema, String procPattern) throws Exception
    {
        return props.findProcedures(catalog, schema, procPattern);
    }

    @Override
    public KeyInfo[] getKeys(String cat, String db)
        throws Exception
    {
        return props.findKeys(cat, db, null, false).entries();
    }

    @Override
    public QueryPlan prepare(Statement statement)
        throws Exception
    {
        PlanNode node = props.getPlanner().
                plan(props, statement);

        QueryPlan plan =
            new QueryPlan(statement.getType() == OpType.SELECT);
        plan.setNode(node);
        ColumnInfo[] columns = readColumns(node);
        plan.setColumns(columns);
        Param[] parameters = readParameters(node);
        plan.setParameters(parameters);
        return plan;
    }

    @Override
    public Result execute(QueryPlan plan, Session session)
        throws Exception
    {
        return ((PlanNode) plan.getNode()).execute(session);
    }

    @Override
    public Result executeQuery(
        Statement statement, Session session,
        int commit)
        throws Exception
    {
        return (new PlanBuilder())
            .build(props, statement)
            .execute(session);
    }

    @Override
    public int executeUpdate(
        Statement statement, Session session)
        throws Exception
    {
        PlanBuilder builder = new PlanBuilder();
        Result result = builder
            .build(props, statement)
            .execute(session);
        try
        {
            return result.getUpdateCount();
        }
        finally
        {
            result.close();
        }
    }

    @Override
    public Result executeSql(String query, Session session)
        throws Exception
    {
        PlanNode node = props.getPlanner().
                plan(props, 4, query);

        ParamMeta metaParam = null;

        // parameters without a type take the one the server describes
        if (session != null && session.size() > 0)
        {
            for (int i = 0; i < session.size(); i++)
            {
                Param param = session.get(i);
                if (param.getType() == null)
                {
                    if (metaParam == null)
                    {
                        metaParam = props.describeParameters(
                            null, null, query);
                    }
                    param.setType(metaParam.typeAt(i));
                }
            }
        }

        return node.execute(session);
    }

    @Override
    public Statement transform(Statement statement, Session session)
        throws Exception
    {
        return statement;
    }

    private static ColumnInfo[] readColumns(PlanNode node)
        throws Exception
    {
        Result res = null;
        try
        {
            node.setMode(PlanNode.DESCRIBE);
            res = node.run();
            return ColumnInfoReader.read(res.getMetadata());
        }
        finally
        {
            node.setMode(0);
            if (res != null)
                    res.close();
        }
    }

    private static Param[] readParameters(PlanNode node)
        throws Exception
    {
        if (node.getSource().getStatement() == null)
        {
            return new Param[0];
        }

        List<Param> params = new ArrayList<Param>();
        for (TypedValue value : node.getSource().getStatement().values())
        {
            if (value.isParameter())
            {
                params.add(new Param(value.getName(), null));
            }
        }
        return params.toArray(new Param[0]);
    }
}
