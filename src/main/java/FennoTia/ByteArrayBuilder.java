package FennoTia;

import java.io.ByteArrayOutputStream;

class ByteArrayBuilder extends ByteArrayOutputStream {
    static final int CAPACITY = 65536;

    ByteArrayBuilder() {
        super(32);
    }

    public void append(byte[] b) {
        write(b, 0, b.length);
    }

    public void append(byte[] b, int off, int len) {
        write(b, off, len);
    }

    public void appendRange(byte[] b, int off, int len) {
        write(b, off, len);
    }

    @Override
    public void write(byte[] b) {
        write(b, 0, b.length);
    }

    public void writeByte(byte b) {
        write(b);
    }

    public void put(int b) {
        write(b);
    }

    public int length() {
        return count;
    }

    public byte byteAt(int i) {
        return buf[i];
    }

    public void clear() {
        reset();
    }

    public int freeSpace() {
        return CAPACITY - count;
    }

    public void remove(int start, int end) {
        System.arraycopy(buf, end, buf, start, count - end);
        count -= end - start;
    }

    static int indexOf(byte[] hay, byte[] needle, int from, int to) {
        for (int i = Math.max(from, 0); i + needle.length <= to; i++) {
            if (regionMatches(hay, i, needle, 0, needle.length))
                return i;
        }
        return -1;
    }

    static boolean regionMatches(byte[] a, int aOff, byte[] b, int bOff, int len) {
        if (aOff < 0 || bOff < 0 || aOff + len > a.length || bOff + len > b.length)
            return false;
        for (int i = 0; i < len; i++) {
            if (a[aOff + i] != b[bOff + i])
                return false;
        }
        return true;
    }
}
