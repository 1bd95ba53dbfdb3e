/*
 * Serves read-only SELECT queries against metadata tables. Each table is found by name or alias in
 * a process-wide list shared by all connections, and is built on first use by a single lazily
 * created MetadataTableFactory. Lookups scan the list without locking first and take the lock only
 * to create a table. execute validates the statement and records the table's columns under the
 * request alias. It then returns either an empty result carrying only the columns or the table's
 * rows.
 */
package FennoTia;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetadataConnection extends BaseConnection implements MetadataProvider {
    private ConnectionProps connection;
    private MetadataOptions options;
    /**
     * The field is volatile so that the double-checked read in getProvider sees a fully built
     * factory.
     */
    private static volatile MetadataTableFactory provider;

    private static Object lock = new Object();
    /**
     * The list is shared by every instance. Because it is copy-on-write, lookupSource can iterate
     * without the lock while another thread adds to it.
     */
    private static List<MetadataTable> sources = new CopyOnWriteArrayList<>();


    public MetadataConnection(ConnectionConfig config) {
        super(config, null);
        this.options = new MetadataOptions();
        if (config instanceof ConfigContext) {
            // A ConfigContext passed here is also cast to ConnectionProps, so it must be one. Any
            // other config leaves connection null and options as constructed.
            this.connection = (ConnectionProps) config;
            applyOptions((ConfigContext) config);
        }
    }

    @Override
    public void configure(ConnectionConfig config) {
        if (config instanceof ConnectionProps) {
            this.connection = ((ConnectionProps) config);
        }
        // Options are reapplied even when config is not a ConnectionProps, using the connection
        // kept from before. If no connection was ever set, they reset to IdentifierCase.None with
        // no upper-casing.
        applyOptions(connection);
    }

    @Override
    public CommandResult prepare(QueryCommand stmt) throws Exception {
        // The context here always wraps this connection directly and skips the contextFactory that
        // createContext consults.
        return getCommandResult(new DefaultExecutionContext(connection, stmt));
    }

    @Override
    public CommandResult getCommandResult(ExecutionContext context) throws Exception {
        return new MetadataCommandResult(context.getCommand());
    }

    @Override
    public CommandResult getCommandResult(QueryCommand stmt) throws Exception {
        return new StatusResult(ResultKind.None);
    }

    public ConnectionConfig getConnection() {
        return connection;
    }

    @Override
    public Record[] getTableColumns(String catalog, String schemaName, String tableName, String tableType) throws Exception {
        // Catalog, schema and options matter only when the table is first created. After that, a
        // cached table with the same name or alias is returned regardless of them.
        MetadataTable vt = lookupSource(catalog, schemaName, tableName, this.options);
        return vt.getColumns(this);
    }

    @Override
    public QueryResult execute(ExecutionContext context, Session session, int resultType) throws Exception {
        Statement s = context.getCommand().getStatement();
        if (s.getSelect() == null) {
            // Any statement without a SELECT part fails here with a 400 error.
            throw SqlErrors.create(400, Messages.get("Only SELECT queries can be executed on metadata tables."));
        }
        OpNames.validate(s, session, this.connection.getQueryOptions());

        Request req = s.getSelect();
        List rs;
        TableRef table = req.getSource();
        Hashtable<String, ColumnTable> hiddenColumns = new Hashtable<>();
        if (table != null && !StringUtils.isNullOrEmpty(table.getName())) {
            String catalog = table.getCatalog();
            String schema = table.getSchema();
            String tableName = table.getName();
            // The column lookup creates the metadata table on first use, so the later lookup for
            // rows finds it in the cache.
            Record[] columns = getTableColumns(catalog, schema, tableName, null);
            if(!StringUtils.isNullOrEmpty(req.getAlias())){
                // Columns are kept only for an aliased request, keyed by the lower-cased alias.
                // Without an alias the map stays empty.
                hiddenColumns.put(req.getAlias().toLowerCase(), new ColumnTable(columns));

            }
        }

        // In metadata-only mode no rows are fetched, and the result carries just the column map.
        if (ExecutionModes.isMetadataOnly(resultType)) {
            MetadataResultSet resultSet = new MetadataResultSet(connection, req, new ArrayList<>());
            resultSet.setTableColumns(hiddenColumns);
            return resultSet;
        }
        // A query with no source table returns an empty result with no column map.
        if (table == null) return new MetadataResultSet(connection, req, new ArrayList<>());
        String catalog = table.getCatalog();
        String schema = table.getSchema();
        String tableName = table.getName();
        MetadataTable vt = lookupSource(catalog, schema, tableName, this.options);
        rs = vt.getRows(this, req, session);
        // The row count goes into the connection statistics only when isTracked accepts the
        // request alias.
        if(SqlTypeUtil.isTracked(req.getAlias())){
            this.connection.getStatistics().setRowCount(rs.size());
        }
        MetadataResultSet resultSet = new MetadataResultSet(connection, req, rs);
        resultSet.setTableColumns(hiddenColumns);
        return resultSet;
    }

    @Override
    public ExecutionContext createContext(QueryCommand stmt) throws Exception {
        ExecutionContext context = null;
        // The factory gets the first chance. If there is no factory, or it returns null, a default
        // context is used instead.
        if (contextFactory != null) {
            context = contextFactory.createContext(stmt);
        }
        if (context == null) {
            context = new DefaultExecutionContext(connection, stmt);
        }
        return context;
    }

    private void applyOptions(ConfigContext config) {
        if (config != null) {
            this.options.identifierCase = OpNames.identifierCase(config);
            this.options.upperCaseIdentifiers = config.getBoolean("UpperCaseIdentifiers", false);
        } else {
            this.options.identifierCase = IdentifierCase.None;
            this.options.upperCaseIdentifiers = false;
        }
    }

    private static MetadataTableFactory getProvider() {
        if (provider != null) {
            return provider;
        }
        synchronized (lock) {
            // The second check under the lock stops two threads that both saw null from creating
            // two factories.
            if (provider == null) {
                provider = new MetadataTableFactory();
            }
        }
        return provider;
    }

    private static MetadataTable lookupSource(String catalog, String schemaName, String tableName, MetadataOptions options) throws Exception {
        //look in the list without locking first
        MetadataTable found = null;
        // Fast path: a match by exact name, or by alias through StringUtils.contains, returns
        // without locking.
        for (int i = 0; i < sources.size(); i++) {
            MetadataTable vt = sources.get(i);
            if (vt != null) {
                if(StringUtils.isEqual(vt.name, tableName)) {
                    found = vt;
                    break;
                } else {
                    String[] aliases = vt.getAliases();
                    if (aliases != null && StringUtils.contains(aliases, tableName, true)) {
                        found = vt;
                        break;
                    }
                }
            }
        }
        if (found != null) {
            return found;
        }
        //not found, search again under the lock
        synchronized (sources) {
            //look in cache for result
            for (int i = 0; i < sources.size(); i++) {
                MetadataTable vt = sources.get(i);
                if(vt != null && StringUtils.isEqual(vt.name, tableName)) {
                    found = vt;
                    break;
                } else if (vt != null) {
                    String[] aliases = vt.getAliases();
                    if (aliases != null && StringUtils.contains(aliases, tableName, true)) {
                        found = vt;
                        break;
                    }
                }
            }
            // The scan is repeated under the lock because another thread may have added the table
            // since the fast path ran. Creating and adding happen inside the same lock, so each
            // new name is created by one lookup only.
            if (found == null) {
                //create new source table
                found = getProvider().create(catalog, schemaName, tableName, options);

                //add to list of use
                sources.add(found);
            }
            return found;
        }
    }
}
