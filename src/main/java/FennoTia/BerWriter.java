package FennoTia;

import java.util.ArrayDeque;

/**
 * DER writer: nested sequences get their lengths when they are ended.
 */
class BerWriter {
    protected ByteArrayBuilder out = new ByteArrayBuilder();
    private final ArrayDeque<ByteArrayBuilder> open = new ArrayDeque<>();
    private final ArrayDeque<Integer> tags = new ArrayDeque<>();

    public void beginSequence(int tag) {
        open.push(out);
        tags.push(tag);
        out = new ByteArrayBuilder();
    }

    public void endSequence() {
        byte[] content = out.toByteArray();
        out = open.pop();
        writeTlv(tags.pop(), content);
    }

    protected void writeTlv(int tag, byte[] content) {
        out.put(tag);
        int len = content.length;
        if (len < 0x80) {
            out.put(len);
        } else {
            int n = len > 0xffffff ? 4 : len > 0xffff ? 3 : len > 0xff ? 2 : 1;
            out.put(0x80 | n);
            for (int i = n - 1; i >= 0; i--)
                out.put(len >>> (8 * i));
        }
        out.append(content);
    }

    public void writeOid(String oid) {
        String[] parts = oid.split("\\.");
        ByteArrayBuilder b = new ByteArrayBuilder();
        long first = Long.parseLong(parts[0]) * 40 + (parts.length > 1 ? Long.parseLong(parts[1]) : 0);
        for (int i = 1; i < parts.length; i++) {
            long v = i == 1 ? first : Long.parseLong(parts[i]);
            int n = 1;
            while ((v >>> (7 * n)) != 0)
                n++;
            for (int j = n - 1; j >= 0; j--)
                b.put((int) ((v >>> (7 * j)) & 0x7f) | (j > 0 ? 0x80 : 0));
        }
        writeTlv(6, b.toByteArray());
    }

    public void writeNull() {
        writeTlv(5, new byte[0]);
    }

    public void writeInteger(int v) {
        writeTlv(2, java.math.BigInteger.valueOf(v).toByteArray());
    }

    public void writeInteger(byte[] bigEndian) {
        writeTlv(2, bigEndian);
    }

    public void writeOctetString(byte[] b) {
        writeTlv(4, b);
    }

    public void writeEncoded(byte[] b) {
        out.append(b);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
