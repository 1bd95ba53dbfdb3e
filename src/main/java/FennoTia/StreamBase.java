package FennoTia;

import java.nio.charset.Charset;

/**
 * Base of the component streams: state, byte counters, the next handler and
 * the config properties common to them.
 */
public abstract class StreamBase extends ConnectionBase
{
    protected ConfigHolder owner = null;

    /**
     * 2 while busy.
     */
    protected int state = 0;

    protected long written = 0, total = 0;

    protected StreamHandler next = null;

    protected boolean progressEvents = false;

    protected StreamBase(Object source)
    {
        super(source);
    }

    protected abstract void flushBuffer();

    public abstract void write(byte[] b, int off, int len);

    /**
     * Hands the bytes to the next handler and advances the counters.
     */
    protected void emit(byte[] data, int off, int len, long written, long total)
    {
        if (next != null)
            next.write(data, off, len);
        this.written = written + len;
        this.total = Math.max(total, this.written);
    }

    protected void fail(int code, String msg) throws JweException
    {
        throw new JweException(code, msg);
    }

    /**
     * Returns the text in the component charset.
     */
    protected String encode(String s)
    {
        Charset cs = Charset.forName(getEncoding());
        return new String(s.getBytes(cs), cs);
    }

    protected void progress(String value)
    {
        progressEvents = StringUtils.toBoolean(value, false);
    }

    @Override
    protected String applyConfigProperty(ConfigProperty p)
    {
        return processProperty(p);
    }

    protected String processProperty(ConfigProperty p) throws JweException
    {
        return super.applyConfigProperty(p);
    }
}
