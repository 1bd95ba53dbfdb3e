package FennoTia;

 public class RemoteHandlerWrapper implements RemoteListener
{
    private RemoteClient client = null;
    private RemoteEvents events = null;

    public RemoteHandlerWrapper()
    {
        this(null);
    }

    public RemoteHandlerWrapper(RemoteEvents events)
    {
        this(events, null);
    }

    public RemoteHandlerWrapper(RemoteEvents events, Object source)
    {
        this.events = events;
        try
        {
            client = new RemoteClient(this, source == null ? this : source);
            client.initialized = true;
            client.setEnabled(false);
            client.setTimeout(0);
            client.setUser("");
            client.setPassword("");
        }
        catch (JweException ex)
        {
            throw new RuntimeParseException(ex);
        }

        client.initialized = false;
    }

    public String config(String prop)
    {
        try
        {
            return client.getConfigProperty(prop);
        }
        catch (JweException ex)
        {
            throw new RuntimeParseException(ex);
        }
    }

    @Override
    public void onRecordStatus(String xml, String csv, int rowid, String batchid)
    { if ( events != null)  events.onRecordStatus(xml, csv, rowid, batchid); }
    @Override
    public void onDetail(String recId, String data, String binFname)
    {if ( events != null)  events.onDetail(recId, data, binFname);}
    @Override
    public void onDone()
    { if ( events != null)  events.onDone(); }
    @Override
    public void onSummary(String datasourceName, String appId, int orgId, String region)
    { if ( events != null)  events.onSummary(datasourceName, appId, orgId, region); }
    @Override
    public void onStatus(int code, String reason)
    { if ( events != null)  events.onStatus(code, reason); }
    @Override
    public void onMeta(String vsDatabase, String colName)
    { if ( events != null)  events.onMeta(vsDatabase, colName); }
    @Override
    public void onRecordDetail(String datasourceName, String recId, String data, String binFname)
    { if ( events != null)  events.onRecordDetail(datasourceName, recId, data, binFname); }
    @Override
    public void onRecordSummary(String xml, String path, String layout)
    { if ( events != null)  events.onRecordSummary(xml, path, layout); }
    @Override
    public void onTrace(String filename, String xmlFragment, String qualifiedName)
    { if ( events != null)  events.onTrace(filename, xmlFragment, qualifiedName); }
    @Override
    public void onNote(String note)
    { if ( events != null)  events.onNote(note); }
    @Override
    public void onStep(String url, String urlString, String syncRequest, String syncComplete)
    { if ( events != null)  events.onStep(url, urlString, syncRequest, syncComplete); }
    @Override
    public void onBatch(int lineNumber, String batchId, int currId, String state, String status, String details, String expt, int msgStatus)
    { if ( events != null)  events.onBatch(lineNumber, batchId, currId, state, status, details, expt, msgStatus); }
}
