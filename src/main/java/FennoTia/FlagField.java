package FennoTia;

/**
 * An optional field; encoding re-tags it with tag.
 */
class FlagField extends DataField {
    int tag;
    private boolean present;

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public boolean isPresent() {
        return present;
    }

    @Override
    public void encode(ContentInfoBuilder buf) {
        if (data == null)
            return;
        byte[] b = data.clone();
        b[0] = (byte) tag;
        buf.append(b);
    }
}
