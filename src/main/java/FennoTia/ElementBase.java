package FennoTia;

/**
 * An element of an ElementStream, kept as one raw TLV.
 */
class ElementBase {
    int type;
    byte[] raw;

    public boolean isPresent() {
        return true;
    }

    public void readFrom(ElementStream stream) {
        byte[] b = stream.toByteArray();
        int start = stream.position();
        int end = FieldCodec.contentStart(b, start);
        if (end < 0 || (end += FieldCodec.contentLength(b, start)) > b.length)
            throw new ParseException(130, "More data needed.");
        raw = java.util.Arrays.copyOfRange(b, start, end);
        stream.seek(end);
    }

    public void writeTo(ElementStream stream) {
        stream.write(raw);
    }
}
