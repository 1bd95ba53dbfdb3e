package FennoTia;

/**
 * Reads one DER sequence made of a required string followed by an optional octet string. data
 * stays null when the second element is absent.
 */
class StringBytesReader {
    public String text = "";
    public byte[] data = null;

    public void readFields(DerReader input) {
        input.enterSequence();

        this.text = input.readString();
        if (input.hasNext()) {
            this.data = input.readOctetString();
        }

        input.exitSequence();
    }
}
