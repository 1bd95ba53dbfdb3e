package FennoTia;

import java.util.Hashtable;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The table metadata a guard looked up, kept per connection between requests.
 */
public class MetadataCache
{
    private static final Map<ConnectionProps, Hashtable<String, TableMeta>> cache = new WeakHashMap<ConnectionProps, Hashtable<String, TableMeta>>();

    public static synchronized Hashtable<String, TableMeta> get(ExecuteRequest req)
    {
        Hashtable<String, TableMeta> tables = cache.get(req.context().getContext().getConnectionProps());
        return tables == null ? new Hashtable<String, TableMeta>() : new Hashtable<String, TableMeta>(tables);
    }

    public static synchronized void put(ExecuteRequest req, Hashtable<String, TableMeta> tables)
    {
        cache.put(req.context().getContext().getConnectionProps(), tables);
    }
}
