package FennoTia;

import java.nio.charset.StandardCharsets;

class ByteBuf extends ByteArrayBuilder {

    public void assign(String s) {
        clear();
        append(s);
    }

    public void append(String s) {
        append(s.getBytes(StandardCharsets.UTF_8));
    }

    public void appendInt(int v) {
        append(Integer.toString(v));
    }

    public String asString() {
        return new String(buf, 0, count, StandardCharsets.UTF_8);
    }

    public byte[] bytes() {
        return buf;
    }

    public boolean startsWith(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        return regionMatches(buf, 0, b, 0, b.length) && b.length <= count;
    }

    public String substringFrom(int i) {
        return asString().substring(i);
    }
}
