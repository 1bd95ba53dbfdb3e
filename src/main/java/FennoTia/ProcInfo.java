package FennoTia;

/**
 * A stored procedure: its schema, name and description.
 */
public class ProcInfo
{
    private final String schema;
    private final String name;
    private final String description;

    public ProcInfo(String schema, String name, String description)
    {
        this.schema = schema;
        this.name = name;
        this.description = description;
    }

    public String getSchema() { return schema; }

    public String getName() { return name; }

    public String getDescription() { return description; }
}
