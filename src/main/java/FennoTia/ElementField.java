package FennoTia;

class ElementField extends DataField {
    boolean complete;

    @Override
    public int decode(byte[] b, int off) {
        int pos = super.decode(b, off);
        complete = decoded;
        return pos;
    }
}
