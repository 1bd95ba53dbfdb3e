package FennoTia;

/**
 * A statement parameter (?, @name); it may stand for the value of a query.
 */
public class ParameterValue extends TypedValue
{
    private final String name;
    private SqlNode query;

    public ParameterValue(String name)
    {
        super(ValueType.NULL, null);
        this.name = name;
    }

    @Override
    public boolean isParameter()
    {
        return true;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public SqlNode getQuery()
    {
        return query;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
