package FennoTia;

/**
 * Differs from its base class only in the decoder it creates.
 */
class ByteInflater extends ByteTransformer
{
    /**
     * Construct a new empty ByteInflater
     */
    ByteInflater()
    {
    }

    /**
     * Construct a new ByteInflater over the given bytes
     *
     * @param src   Source of bytes to use
     * @param off   Starting position to use
     * @param len   Count of bytes to use
     */
    ByteInflater(byte[] src, int off, int len)
    {
        // The base setup runs first, then the input is attached.
        this();
        setInput(src, off, len);
    }

    /**
     * Construct a new ByteInflater over the given bytes
     *
     * @param src   Source of bytes to use
     */
    ByteInflater(byte[] src)
    {
        // src must not be null; src.length throws before setInput is reached.
        this(src, 0, src.length);
    }

    @Override
    protected Decoder createDecoder()
    {
        return new InflateDecoder();
    }
}
