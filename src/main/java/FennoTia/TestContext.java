package FennoTia;

/**
 * What a connection test runs with: the connection properties.
 */
public class TestContext
{
    private final ConnectionProps props;

    public TestContext(ConnectionProps props)
    {
        this.props = props;
    }

    public ConnectionProps getProps()
    {
        return props;
    }
}
