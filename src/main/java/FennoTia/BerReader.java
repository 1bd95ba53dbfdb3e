package FennoTia;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * DER reader over a byte array: keeps a stack of the ends of the sequences entered.
 */
class BerReader {
    protected final byte[] data;
    protected int pos;
    private final ArrayDeque<Integer> ends = new ArrayDeque<>();

    BerReader(byte[] data) {
        this.data = data;
    }

    private int limit() {
        return ends.isEmpty() ? data.length : ends.peek();
    }

    // reads tag and length, checks the tag (-1: any), returns the content length
    private int readHeader(int tag) {
        if (pos >= limit())
            throw new ParseException("Unexpected end of data.");
        int t = data[pos++] & 0xff;
        if (tag != -1 && t != tag)
            throw new ParseException("Unexpected tag " + t + ", expected " + tag + ".");
        if (pos >= limit())
            throw new ParseException("Unexpected end of data.");
        int len = data[pos++] & 0xff;
        if (len > 0x80) {
            int n = len & 0x7f;
            len = 0;
            for (int i = 0; i < n; i++) {
                if (pos >= limit())
                    throw new ParseException("Unexpected end of data.");
                len = (len << 8) | (data[pos++] & 0xff);
            }
        }
        if (len < 0 || pos + len > limit())
            throw new ParseException("Element length goes beyond the data.");
        return len;
    }

    byte[] readContent(int tag) {
        int len = readHeader(tag);
        pos += len;
        return java.util.Arrays.copyOfRange(data, pos - len, pos);
    }

    public void readSequence(int tag) {
        int len = readHeader(tag);
        ends.push(pos + len);
    }

    public void endSequence() {
        pos = ends.pop();
    }

    public boolean hasMoreElements() {
        return pos < limit();
    }

    public int peekTag() {
        return pos < limit() ? data[pos] & 0xff : -1;
    }

    public String readOid() {
        byte[] b = readContent(6);
        StringBuilder sb = new StringBuilder();
        long v = 0;
        for (int i = 0; i < b.length; i++) {
            v = (v << 7) | (b[i] & 0x7f);
            if ((b[i] & 0x80) == 0) {
                if (sb.length() == 0)
                    sb.append(Math.min(v / 40, 2)).append('.').append(v - 40 * Math.min(v / 40, 2));
                else
                    sb.append('.').append(v);
                v = 0;
            }
        }
        return sb.toString();
    }

    public void readNull() {
        readContent(5);
    }

    public byte[] readElement() {
        int start = pos;
        int len = readHeader(-1);
        pos += len;
        return java.util.Arrays.copyOfRange(data, start, pos);
    }

    // the content of the next element as a signed big-endian int, whatever its tag
    public int readInteger() {
        byte[] b = readContent(-1);
        int v = b.length > 0 && b[0] < 0 ? -1 : 0;
        for (byte x : b)
            v = (v << 8) | (x & 0xff);
        return v;
    }

    public byte[] readOctetString() {
        return readContent(4);
    }

    public String readString() {
        int tag = peekTag();
        byte[] b = readContent(-1);
        if (tag == 0x1e)
            return new String(b, StandardCharsets.UTF_16BE);
        if (tag == 0x0c || tag == 0x13 || tag == 0x16 || tag == 0x14 || tag == 0x1a)
            return new String(b, StandardCharsets.UTF_8);
        throw new ParseException("Unexpected tag " + tag + ", expected a string.");
    }

    public void enterSequence() {
        readSequence(0x30);
    }

    public void exitSequence() {
        endSequence();
    }

    public boolean hasNext() {
        return hasMoreElements();
    }

    public void begin(int tag) {
        readSequence(tag);
    }

    public void end() {
        endSequence();
    }

    public boolean hasMore() {
        return hasMoreElements();
    }

    public byte[] readBytes() {
        return readOctetString();
    }

    // the remaining bytes of the current sequence, raw
    public byte[] readRest() {
        int start = pos;
        pos = limit();
        return java.util.Arrays.copyOfRange(data, start, pos);
    }
}
