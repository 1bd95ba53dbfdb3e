package FennoTia;

/**
 * A statement parameter: its name, SQL type name (null until known) and value.
 */
public class Param
{
    private final String name;
    private String type;

    public Param(String name, String type)
    {
        this.name = name;
        this.type = type;
    }

    public String getName() { return name; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }
}
