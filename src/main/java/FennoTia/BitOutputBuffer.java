package FennoTia;

/**
 * LSB-first (deflate) bit writer: bits are collected into bytes, complete bytes are drained.
 */
class BitOutputBuffer {
    int bitCount;
    private int bits;
    private final ByteArrayBuilder bytes = new ByteArrayBuilder();

    public void writeBits(int value, int n) {
        for (int i = 0; i < n; i++) {
            bits |= ((value >>> i) & 1) << bitCount;
            if (++bitCount == 8) {
                bytes.put(bits);
                bits = 0;
                bitCount = 0;
            }
        }
    }

    public void alignToByte() {
        if (bitCount > 0)
            writeBits(0, 8 - bitCount);
    }

    public int drain(byte[] out, int off, int len) {
        int n = Math.min(len, bytes.length());
        System.arraycopy(bytes.toByteArray(), 0, out, off, n);
        bytes.remove(0, n);
        return n;
    }

    public boolean isEmpty() {
        return bytes.length() == 0 && bitCount == 0;
    }

    public void reset() {
        bytes.clear();
        bits = 0;
        bitCount = 0;
    }
}
