package FennoTia;

class TargetBuffer extends BerWriter {

    public void begin(int tag) {
        beginSequence(tag);
    }

    public void end() {
        endSequence();
    }

    public void writeBytes(byte[] b) {
        writeOctetString(b);
    }

    public void writeExtra(byte[] b) {
        writeEncoded(b);
    }
}
