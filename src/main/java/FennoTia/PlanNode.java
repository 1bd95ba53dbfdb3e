package FennoTia;

import java.util.ArrayList;
import java.util.List;

/**
 * A planned statement of a Data 360 connection. In mode 2 it only describes its result (the columns of
 * its select items, resolved against the table's columns); otherwise it runs through OperationFactory:
 * a query reads its rows from the service, a named call commits its output rows.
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
        else
            throw Errors.create("The statement {0} can't be run through the adapter.", OpNames.typeName(statement.getType()));
        return new Result(columns, md.getRows(), 0);
    }

    /** The result columns: * gives the table's selectable columns, a column its metadata, anything else a VARCHAR. */
    private Record[] describe() throws Exception
    {
        List<Record> out = new ArrayList<Record>();
        TableRef table = statement.getQuery().getSource();
        Record[] tableColumns = table == null || table.getName() == null ? new Record[0]
            : props.findColumns(table.getCatalog(), table.getSchema(), table.getName());
        for (FunctionContext item : statement.getQuery().getColumns())
        {
            if (item instanceof WildcardColumn)
            {
                for (Record c : tableColumns)
                    if (c.isSelectable())
                        out.add(c);
                continue;
            }
            String label = item.hasAlias() ? item.getAlias() : item.getName();
            Record found = null;
            for (Record c : tableColumns)
                if (item instanceof ColumnRef && StringUtils.equalsIgnoreCase(c.getName(), item.getColumnName()))
                    found = c;
            if (found == null)
                out.add(new Record(out.size(), null, null, null, null, label, label, java.sql.Types.VARCHAR, "VARCHAR", 2000, 0,
                    false, false, true, true, false, false, false, null, null, null));
            else
                out.add(Record.copy(found, out.size(), found.getCatalog(), found.getSchema(), found.getTable(), found.getTableLabel(),
                    found.getName(), label, found.getDataType(), found.getTypeName(), found.getColumnSize(), found.getScale(),
                    found.isPrimaryKey(), found.isAutoIncrement(), found.isReadOnly(), found.isNullable(), found.isSearchable(),
                    found.isCaseSensitive(), found.isHidden(), found.getDescription(), found.getDefaultValue(), found.getAttributes()));
        }
        return out.toArray(new Record[0]);
    }
}
