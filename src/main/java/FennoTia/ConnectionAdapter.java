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
    public QueryPlan prepare(Statement truth)
        throws Exception
    {
        PlanNode node = props.getPlanner().
                plan(props, truth);

        QueryPlan plan =
            new QueryPlan(truth.getType() == OpType.SELECT);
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
        Statement truth, Session session,
        int commit)
        throws Exception
    {
        return (new PlanBuilder())
            .build(props, truth)
            .execute(session);
    }

    @Override
    public int executeUpdate(
        Statement truth, Session session)
        throws Exception
    {
        PlanBuilder builder = new PlanBuilder();
        Result qiResult = builder
            .build(props, truth)
            .execute(session);
        try
        {
            return qiResult.getUpdateCount();
        }
        finally
        {
            qiResult.close();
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
    public Statement transform(Statement truth, Session session)
        throws Exception
    {
        return truth;
    }

    private static ColumnInfo[] readColumns(PlanNode node)
        throws Exception
    {
        Result res = null;
        try
        {
            node.setMode(2);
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

        List<Param> pa = new ArrayList<Param>();
        for (TypedValue pred : node.getSource().getStatement().values())
        {
            if (pred.isParameter())
            {
                pa.add(new Param(pred.getName(), null));
            }
        }
        return pa.toArray(new Param[0]);
    }
}
