package FennoTia;

/**
 * Base of ByteInflater: holds an input range and writes raw big-endian values to its own buffer.
 */
abstract class ByteTransformer extends ByteArrayBuilder {
    protected byte[] input;

    public void setInput(byte[] b, int off, int len) {
        input = b;
    }

    public void writeInt(int v) {
        put(v >>> 24);
        put(v >>> 16);
        put(v >>> 8);
        put(v);
    }

    public void writeBytes(byte[] b) {
        append(b);
    }

    protected abstract Decoder createDecoder();
}
