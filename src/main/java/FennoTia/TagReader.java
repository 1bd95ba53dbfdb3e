package FennoTia;

class TagReader extends BerReader {
    TagReader(byte[] data) {
        super(data);
    }
}
