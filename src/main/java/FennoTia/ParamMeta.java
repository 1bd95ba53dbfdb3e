package FennoTia;

/**
 * The types of a statement's parameters, by position.
 */
public class ParamMeta
{
    private final String[] types;

    public ParamMeta(String[] types)
    {
        this.types = types;
    }

    public String typeAt(int index)
    {
        return index < types.length ? types[index] : "VARCHAR";
    }
}
