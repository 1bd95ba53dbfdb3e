package FennoTia;

/**
 * Base of the connections the SQL engine runs commands on: prepares a command, runs it in a context
 * and answers the engine's metadata questions.
 */
public abstract class BaseConnection implements CommandContext {
    protected Object owner;
    protected ContextFactory contextFactory;

    protected BaseConnection(ConnectionConfig config, Object owner) {
        this.owner = owner;
    }

    public void configure(ConnectionConfig config) {
    }

    public abstract CommandResult prepare(QueryCommand stmt) throws Exception;

    public abstract CommandResult getCommandResult(ExecutionContext context) throws Exception;

    public abstract CommandResult getCommandResult(QueryCommand stmt) throws Exception;

    public abstract QueryResult execute(ExecutionContext context, Session session, int resultType) throws Exception;

    public abstract ExecutionContext createContext(QueryCommand stmt) throws Exception;

    public abstract Record[] getTableColumns(String catalog, String schema, String table, String tableType) throws Exception;

    public Record[] getColumns(String catalog, String schema, String table) throws Exception {
        return getTableColumns(catalog, schema, table, null);
    }
}
