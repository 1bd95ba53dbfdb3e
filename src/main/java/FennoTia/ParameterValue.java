package FennoTia;

/**
 * A statement parameter (?, @name); it may stand for the value of a query.
 */
public class ParameterValue extends FunctionArgument
{
    private final String name;
    private SqlNode query;

    public ParameterValue(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public SqlNode getQuery()
    {
        return query;
    }

    public void setQuery(SqlNode query)
    {
        this.query = query;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
