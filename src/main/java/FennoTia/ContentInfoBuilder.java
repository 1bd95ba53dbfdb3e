package FennoTia;

class ContentInfoBuilder extends BerWriter {

    // wraps everything written so far in one element with the tag
    public void wrap(int tag) {
        byte[] content = out.toByteArray();
        out = new ByteArrayBuilder();
        writeTlv(tag, content);
    }

    public void finish(int tag) {
        wrap(tag);
    }

    public byte[] build() {
        return toByteArray();
    }

    public void add(byte[] b) {
        writeEncoded(b);
    }

    public void write(byte[] b) {
        writeEncoded(b);
    }

    public void append(byte[] b) {
        writeEncoded(b);
    }
}
