package FennoTia;

 public class ProtocolClient implements ProtocolListener
{
    private ProtocolEngine engine = null;
    private ProtocolEvents events = null;

    public ProtocolClient()
    {
        this(null);
    }

    public ProtocolClient(ProtocolEvents events)
    {
        this(events, null);
    }

    public ProtocolClient(ProtocolEvents events, Object source)
    {
        this.events = events;
        try
        {
            engine = new ProtocolEngine(this, source == null ? this : source);
            engine.initialized = true;
            engine.setEnabled(false);
            engine.setHost("");
            engine.setUser("");
            engine.setPassword("");
            engine.setDatabase("");
            engine.setSchema("");
            engine.setCatalog("");
            engine.setRealm("");
            engine.setPort(0);
            engine.setToken("");
            engine.setTimeout(0);
            engine.setKey(new byte[0]);
            engine.setPath("");
            engine.setOption("");
            engine.setCharsetMode(0);
        }
        catch (JweException ex)
        { }

        engine.initialized = false;
    }

    public String config(String prop)
    {
        try
        {
            return engine.getConfigProperty(prop);
        }
        catch (JweException ex)
        {
            throw new RuntimeParseException(ex);
        }
    }

    @Override
    public void onStatus(int code, String state)
    {
        if (events != null) events.onStatus(code, state);
    }
}
