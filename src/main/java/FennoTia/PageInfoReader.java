package FennoTia;

/**
 * Reads one DER sequence of three optional integers that must come in this order: limit as a
 * universal INTEGER (tag 2), then offset and total under tags 128 and 129. A missing field stays
 * 0.
 */
class PageInfoReader {
    public int limit = 0;
    public int offset = 0;
    public int total = 0;

    public void readFields(DerReader input) {
        input.enterSequence();

        if (input.hasNext() && input.peekTag() == 2) {
            this.limit = input.readInteger();
        }

        if (input.hasNext() && input.peekTag() == 128) {
            this.offset = input.readInteger();
        }

        if (input.hasNext() && input.peekTag() == 129) {
            this.total = input.readInteger();
        }

        input.exitSequence();
    }
}
