package FennoTia;

/**
 * Reads big-endian values from a byte array (KeyedBytes).
 */
class ByteReader {
    private final byte[] data;
    private int pos;

    ByteReader(byte[] data) {
        this.data = data;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++)
            v = (v << 8) | (data[pos++] & 0xff);
        return v;
    }

    public byte[] readBytes(int n) {
        if (n > data.length - pos)
            throw new ParseException("Element length goes beyond the data.");
        byte[] b = java.util.Arrays.copyOfRange(data, pos, pos + n);
        pos += n;
        return b;
    }
}
