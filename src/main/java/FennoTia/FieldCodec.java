package FennoTia;

/**
 * Incremental decoder of one constructed DER element: decode returns the input position
 * while the element is not complete in the buffer yet.
 */
abstract class FieldCodec {
    int tag = 0x30;
    boolean decoded;
    int end;
    ParentCodec parent;
    DataField firstField = new DataField();
    DataField secondField = new DataField();
    DataField thirdField = new DataField();

    FieldCodec() {
    }

    FieldCodec(ParentCodec parent) {
        this.parent = parent;
    }

    public abstract void encode(ContentInfoBuilder buf) throws ParseException;

    public int decode(byte[] b, int off) {
        int start = contentStart(b, off);
        if (start < 0)
            return off;
        if ((b[off] & 0xff) != tag)
            throw new ParseException(104, "Unexpected tag " + (b[off] & 0xff) + ", expected " + tag + ".");
        end = start + contentLength(b, off);
        if (end > b.length)
            return off;
        return decodeContent(b, start);
    }

    protected abstract int decodeContent(byte[] b, int off);

    protected int decodeRemainder(byte[] b, int pos) {
        decoded = true;
        return end;
    }

    protected int peekTag(byte[] b, int pos) {
        return pos < b.length ? b[pos] & 0xff : -1;
    }

    // start of the content of the TLV at off, or -1 while its header is incomplete
    static int contentStart(byte[] b, int off) {
        if (off + 2 > b.length)
            return -1;
        int len = b[off + 1] & 0xff;
        int n = len > 0x80 ? len & 0x7f : 0;
        return off + 2 + n > b.length ? -1 : off + 2 + n;
    }

    static int contentLength(byte[] b, int off) {
        int len = b[off + 1] & 0xff;
        if (len <= 0x80)
            return len;
        int v = 0;
        for (int i = 0; i < (len & 0x7f); i++)
            v = (v << 8) | (b[off + 2 + i] & 0xff);
        return v;
    }
}
