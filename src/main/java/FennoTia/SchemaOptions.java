package FennoTia;

/**
 * The table types a connection reports as tables and as views.
 */
public class SchemaOptions
{
    public String[] tableTypes()
    {
        return new String[] { "TABLE" };
    }

    public String[] viewTypes()
    {
        return new String[] { "VIEW" };
    }
}
