package FennoTia;

/**
 * A byte array with a cursor, read and written by elements.
 */
class ElementStream {
    private final ByteArrayBuilder data = new ByteArrayBuilder();
    private int pos;

    ElementStream() {
    }

    ElementStream(byte[] b) {
        data.append(b);
    }

    public int position() {
        return pos;
    }

    public int length() {
        return data.length();
    }

    public byte byteAt(int i) {
        return data.byteAt(i);
    }

    public void seek(int p) {
        pos = p;
    }

    public void write(byte[] b) {
        data.append(b);
        pos = data.length();
    }

    public byte[] toByteArray() {
        return data.toByteArray();
    }
}
