package FennoTia;

import java.util.ArrayList;
import java.util.List;

/**
 * A planned statement of a Data 360 connection. In mode 2 it only describes its result (the columns of
 * its select items, resolved against the tables' columns); otherwise it runs through OperationFactory:
 * a query reads its rows from the service, a named call commits its output rows, a write runs its
 * ingest job and counts the rows written.
 */
public class PlanNode
{
    public static final int DESCRIBE = 2;

    private final ConnectionProps props;
    private final Statement statement;
    private int mode;

    public PlanNode(ConnectionProps props, Statement statement)
    {
        this.props = props;
        this.statement = statement;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public PlanSource getSource()
    {
        return new PlanSource(statement);
    }

    public Result run() throws Exception
    {
        return execute(null);
    }

    public Result execute(Session session) throws Exception
    {
        Record[] columns = describe();
        if (mode == DESCRIBE)
            return new Result(columns, new ArrayList<java.util.Map<String, Object>>(), 0);
        JsonObject settings = new JsonObject();
        settings.put("OAuthAccessToken", props.get("OAuthAccessToken"));
        Metadata md = new Metadata();
        md.set("connection", props);
        md.setRecord(settings);
        JobContext ctx = new JobContext(props, md, settings);
        Operation op = new OperationFactory().createCommand(props, statement, ctx);
        if (op instanceof QueryExecutor)
        {
            // the query's result takes the keys of the pages after the first and reads their rows into md
            QueryResult pages = new CachedQueryResult(md, new QueryStatement(statement.getQuery(), props), md, null,
                (QueryExecutor) op, null, null, StringUtils.toInt(props.get("Pagesize"), -1));
            ((QueryExecutor) op).execute(statement, ctx);
            while (pages.next())
                ;
        }
        else if (op instanceof CallCommand)
            ((CallCommand) op).execute(ctx);
        else if (op instanceof IngestJobQuery)
        {
            // the jobs the query writes become the rows, by column name
            ((IngestJobQuery) op).execute(statement, ctx);
            for (java.util.Vector values : ctx.getResultWriter().getRows())
            {
                Metadata row = new Metadata(md);
                for (int i = 0; i < values.size(); i++)
                    row.set(((ColumnInfo) ctx.getResultWriter().getColumns().get(i)).getName(), values.get(i));
                row.commitRow();
            }
        }
        else if (op instanceof UpdateOperation)
            return write((UpdateOperation) op, md, settings);
        else
            throw Errors.create("The statement {0} can't be run through the adapter.", OpNames.typeName(statement.getType()));
        return new Result(columns, md.getRows(), 0);
    }

    /**
     * Runs a write on its target table, with the columns and ingest attributes the service's metadata gives it
     * (an unknown table is an error); the count is of the rows reported written.
     */
    private Result write(UpdateOperation op, Metadata md, JsonObject settings) throws Exception
    {
        ClientFactory tables = new ClientFactory(props);
        TableRef target = statement.getQuery().getSource();
        JobContext job = new JobContext(props, md, settings, new TableInfo(null, null, target.getName(),
            ColumnInfoReader.read(tables.getRelation(target)), tables.getTable(target, false).getAttributes()));
        UpdateCommand command = new UpdateCommand(statement);
        op.initialize(command, job);
        op.execute(command, job);
        int written = 0;
        for (java.util.Vector row : job.getResultWriter().getRows())
            if ("true".equals(row.get(0)))
                written++;
        return new Result(new Record[0], md.getRows(), written);
    }

    /**
     * The result columns of a query: * gives the FROM table's selectable columns; MetadataBuilder types each other
     * item from the columns of the table it names, and what it can't type is a VARCHAR. A table the service does
     * not know is an error.
     */
    private Record[] describe() throws Exception
    {
        List<Record> out = new ArrayList<Record>();
        Request query = statement.getSelect();
        if (query == null)
            return new Record[0];
        TableRef table = query.getSource();
        if (table != null && !QueryUtils.hasIngestJobs(statement))
            checkTables(new ClientFactory(props), table);
        ColumnResolver tables = new ColumnResolver(props, new ResolverConfig(props.createConnection(null, null, null)));
        tables.prepare(query);
        Record[] tableColumns = table == null || table.getName() == null ? new Record[0]
            : props.findColumns(table.getCatalog(), table.getSchema(), table.getName());
        for (FunctionContext item : query.getColumns())
        {
            if (item instanceof WildcardColumn)
            {
                for (Record c : tableColumns)
                    if (c.isSelectable())
                        out.add(c);
                continue;
            }
            String label = item.hasAlias() ? item.getAlias() : item.getName();
            SelectQuery one = new SelectQuery(null);
            one.getColumns().add(item);
            TableRef owner = item instanceof ColumnRef ? tables.resolveTable((ColumnRef) item) : null;
            Record[] found = table == null ? new Record[0] : new MetadataBuilder().functions(props.getMetadata(null)).typeResolver(tables)
                .context(owner == null ? table : owner).request(one).build().getRecords();
            if (found.length == 0)
                out.add(new Record(out.size(), null, null, null, null, label, label, java.sql.Types.VARCHAR, "VARCHAR", 2000, 0,
                    false, false, true, true, false, false, false, null, null, null));
            else
                out.add(found[0]);
        }
        return out.toArray(new Record[0]);
    }

    private static void checkTables(ClientFactory tables, TableRef table) throws ModelException
    {
        if (table.isPhysical())
            tables.getTable(table, false);
        for (JoinClause join : table.getJoins())
            checkTables(tables, join.getTable());
    }
}
