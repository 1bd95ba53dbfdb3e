package FennoTia;

class SourceBuffer extends BerReader {
    SourceBuffer(byte[] data) {
        super(data);
    }
}
