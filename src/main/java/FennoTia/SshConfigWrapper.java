package FennoTia;

 public class SshConfigWrapper implements SshListener
{
    private SshEngine engine = null;
    private SshListener events = null;

    public SshConfigWrapper()
    {
        this(null);
    }

    public SshConfigWrapper(SshListener events)
    {
        this(events, null);
    }

    public SshConfigWrapper(SshListener events, Object source)
    {
        this.events = events;
        try
        {
            engine = new SshEngine(this, source == null ? this : source);
            engine.initialized = true;
            engine.setEnabled(false);
            engine.setKnownHosts("");
            engine.setTimeout(0);
            engine.setMode(false);
            engine.setPassphrase("");
            engine.setWindow(2);
            engine.setCompressionAlgorithms("none,zlib");
            engine.setEncryptionAlgorithms("aes256-ctr,aes192-ctr,aes128-ctr,"
              + "3des-ctr,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
            engine.setKeyPath("");
            engine.setUser("");
            engine.setPort(22);
            engine.setHostKey("");
            engine.setInterval(0L);
            engine.setKeepAlive(60);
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
    @Override
    public void onProgress(String state, int bytes, String host)
    {
        if (events != null) events.onProgress(state, bytes, host);
    }
    @Override
    public void onData(String type, String value, boolean len, long ip, String size, boolean host)
    {if ( events != null)  events.onData(type, value, len, ip, size, host);}
    @Override
    public void onWarning(int code, String reason)
    { if ( events != null)  events.onWarning(code, reason); }
    @Override
    public void onNotice(int id, String user, String auth)
    { if ( events != null)  events.onNotice(id, user, auth); }
    @Override
    public void onDetail(int code, String first, String second, String third)
    { if ( events != null)  events.onDetail(code, first, second, third); }
    @Override
    public void onInfo(int id, String first, String second)
    { if ( events != null)  events.onInfo(id, first, second); }
    @Override
    public void onList(String[] items)
    { if ( events != null)  events.onList(items); }
    @Override
    public void onChannel(String user, String type, String method, String[] descriptions, boolean host)
    { if ( events != null)  events.onChannel(user, type, method, descriptions, host); }
    @Override
    public void onBlock(byte[] reqid, String hostip, String addr, String port, String method, String param
       , boolean[] host)
    { if ( events != null)  events.onBlock(reqid, hostip, addr, port, method, param
     , host); }
    @Override
    public void onText(String info)
    { if ( events != null)  events.onText(info); }
    @Override
    public void onMessage(int id, String text, String secHostinfo)
    { if ( events != null)  events.onMessage(id, text, secHostinfo); }
    @Override
    public void onRecord(int code, String struuid1, String struuid2, long reclen, int recnum, byte[] rectype, boolean[] prysMeta)
    { if ( events != null)  events.onRecord(code, struuid1, struuid2, reclen, recnum, rectype, prysMeta); }
}
