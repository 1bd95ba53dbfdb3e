/*
 * Encodes and decodes a record in this order: three base fields, an optional element tagged 0xa1,
 * a required data block, and an optional element tagged 0xa2. Encoding writes the present fields
 * into an inner builder, wraps that with this codec's tag and appends it to the output. Decoding
 * returns the current position early when a required field fails. It decides whether each optional
 * element is present by peeking at the next tag once, and records that check in firstFlagSeen and
 * secondFlagSeen.
 */
package FennoTia;

class FlaggedFieldsCodec extends FieldCodec {
    FlagField firstFlag = new FlagField();
    DataField dataBlock = new DataField();
    SecondFlagField secondFlag = new SecondFlagField();

    public FlaggedFieldsCodec() {
        super();
        // Both optional elements start absent, so encode skips them until setPresent(true) is
        // called.
        firstFlag.setPresent(false);
        firstFlag.tag = 0xa1; // 161;
        secondFlag.setPresent(false);
        secondFlag.tag = 0xa2; // 162;
    }

    public FlaggedFieldsCodec(ParentCodec parent) {
        super(parent);
        firstFlag.setPresent(false);
        firstFlag.tag = 0xa1; // 161;
        secondFlag.setPresent(false);
        secondFlag.tag = 0xa2; // 162;
    }

    @Override
    public void encode(ContentInfoBuilder buf) throws ParseException{
        ContentInfoBuilder inner = new ContentInfoBuilder();
        this.firstField.encode(inner);
        this.secondField.encode(inner);
        this.thirdField.encode(inner);
        if (firstFlag.isPresent()) {
            // The tag is set again right before encoding, so the output always carries 0xa1 here
            // and 0xa2 below.
            firstFlag.setTag(0xa1);
            firstFlag.encode(inner);
        }

        dataBlock.encode(inner);

        if (secondFlag.isPresent()) {
            secondFlag.setTag(0xa2);
            secondFlag.encode(inner);
        }

        inner.wrap(tag);
        buf.append(inner.toByteArray() );
    }


    @Override
    protected int decodeContent(byte[] buf, int pos) {

        pos = this.firstField.decode(buf, pos);
        if (!(firstField.decoded) )
        {
            return pos;
        }
        pos = this.secondField.decode(buf, pos);
        if (!(secondField.decoded) )
        {
            return pos;
        }
        pos = this.thirdField.decode(buf, pos);
        if (!(thirdField.decoded) )
        {
            return pos;
        }
        // Presence is checked once per instance. If the input ends here, neither the optional
        // element nor the data block is read.
        if (!firstFlagSeen ) {
            if (pos >= buf.length ) {
                return pos;
            }
            else {
                readFirstFlag(buf, pos);
            }
        }

        if (firstFlag.isPresent() ) {
            pos = firstFlag.decode(buf, pos);
        }

        pos = this.dataBlock.decode(buf, pos);

        if (!(dataBlock.decoded) )
        {
            return pos;
        }

        // The second optional element is looked for only when bytes remain after the data block.
        if (pos < buf.length)
        {
            if (!(secondFlagSeen) )
            {
                readSecondFlag(buf, pos);
            }
            if (this.secondFlag.isPresent()) {
                pos = this.secondFlag.decode(buf, pos);
            }

        }

        // Whatever follows is handled by decodeRemainder, starting from the final position.
        return decodeRemainder(buf, pos);
    }

    protected void readFirstFlag(byte[] buf, int pos){
        // Only peeks at the tag and does not advance pos, so firstFlag.decode reads from the same
        // position.
        int nextTag = peekTag(buf, pos);
        if ( (nextTag == 0xa1) ) {
            firstFlag.setPresent(true);
        }
        else {
            firstFlag.setPresent(false);
        }
        firstFlagSeen = true;

    }

    // second flag do things the same as first
    protected void readSecondFlag(byte[] buf, int pos){
        int nextTag = peekTag(buf, pos);
        if ( (nextTag == 0xa2) ) {
            secondFlag.setPresent(true);
        }
        else {
            secondFlag.setPresent(false);
        }
        secondFlagSeen = true;
    }

    /**
     * Stay true after the first decode, so a reused instance keeps the earlier presence decision.
     */
    private boolean firstFlagSeen = false;
    private boolean secondFlagSeen = false;

}
