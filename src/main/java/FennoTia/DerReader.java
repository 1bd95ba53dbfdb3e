package FennoTia;

class DerReader extends BerReader {
    DerReader(byte[] data) {
        super(data);
    }
}
