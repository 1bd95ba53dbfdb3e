package FennoTia;

/**
 * A stored procedure: its schema, name and description.
 */
public class ProcInfo
{

    public ProcInfo(String schema, String name, String description)
    {
    }
}
