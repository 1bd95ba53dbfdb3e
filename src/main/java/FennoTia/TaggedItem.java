package FennoTia;

/**
 * One element with a given tag, kept raw.
 */
class TaggedItem {
    byte[] data;

    public void read(BerReader r, int tag) {
        if (r.peekTag() != tag)
            throw new ParseException("Unexpected tag " + r.peekTag() + ", expected " + tag + ".");
        data = r.readElement();
    }
}
