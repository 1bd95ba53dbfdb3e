package FennoTia;

import java.util.Hashtable;

/**
 * Looks up the metadata of the tables and columns a statement names, through the connection's
 * metadata client, keeping the tables it found.
 */
public class ClientFactory
{
    private final ConnectionProps props;
    private final Hashtable<String, TableMeta> tables;
    private TableRef source;

    public ClientFactory(ConnectionProps props)
    {
        this(props, new Hashtable<String, TableMeta>());
    }

    public ClientFactory(ConnectionProps props, Hashtable<String, TableMeta> tables)
    {
        this.props = props;
        this.tables = tables;
    }

    /** The table's metadata; refresh skips the kept copy. An unknown table is an error. */
    public TableMeta getTable(TableRef table, boolean refresh) throws ModelException
    {
        String key = table.getName().toLowerCase();
        TableMeta meta = refresh ? null : tables.get(key);
        if (meta == null)
        {
            meta = props.createConnection(table.getCatalog(), table.getSchema(), null).getTable(table.getName());
            if (meta == null)
                throw Errors.create("The table {0} was not found.", table.getName());
            tables.put(key, meta);
        }
        return meta;
    }

    /** The columns of the table. */
    public Record[] getRelation(TableRef table) throws ModelException
    {
        return props.createConnection(table.getCatalog(), table.getSchema(), null).getColumns(table.getName());
    }

    /** The column a reference names, in its own table or the statement's table; null if there is none. */
    public Record getColumn(ColumnRef field) throws ModelException
    {
        TableRef table = field.getTable() != null && field.getTable().getName() != null ? field.getTable() : source;
        if (table == null)
            return null;
        for (Record col : getRelation(table))
        {
            if (StringUtils.equalsIgnoreCase(col.getName(), field.getColumnName()))
                return col;
        }
        return null;
    }

    public void prepare(SqlNode query)
    {
        this.source = query.getSource();
    }

    public Hashtable<String, TableMeta> snapshot()
    {
        return new Hashtable<String, TableMeta>(tables);
    }
}
