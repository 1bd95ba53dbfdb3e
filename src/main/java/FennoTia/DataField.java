package FennoTia;

/**
 * One TLV of any tag, kept raw.
 */
class DataField {
    byte[] data;
    boolean decoded;

    public int decode(byte[] b, int off) {
        int start = FieldCodec.contentStart(b, off);
        if (start < 0)
            return off;
        int end = start + FieldCodec.contentLength(b, off);
        if (end > b.length)
            return off;
        data = java.util.Arrays.copyOfRange(b, off, end);
        decoded = true;
        return end;
    }

    public void encode(ContentInfoBuilder buf) {
        if (data != null)
            buf.append(data);
    }
}
