package FennoTia;

class FlaggedFieldsCodec extends FieldCodec {
    FlagField firstFlag = new FlagField();
    DataField dataBlock = new DataField();
    SecondFlagField secondFlag = new SecondFlagField();

    public FlaggedFieldsCodec() {
        super();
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
    protected int decodeContent(byte[] buf, int count) {

        count = this.firstField.decode(buf, count);
        if (!(firstField.decoded) )
        {
            return count;
        }
        count = this.secondField.decode(buf, count);
        if (!(secondField.decoded) )
        {
            return count;
        }
        count = this.thirdField.decode(buf, count);
        if (!(thirdField.decoded) )
        {
            return count;
        }
        if (!firstFlagSeen ) {
            if (count >= buf.length ) {
                return count;
            }
            else {
                readFirstFlag(buf, count);
            }
        }

        if (firstFlag.isPresent() ) {
            count = firstFlag.decode(buf, count);
        }

        count = this.dataBlock.decode(buf, count);

        if (!(dataBlock.decoded) )
        {
            return count;
        }

        if (count < buf.length)
        {
            if (!(secondFlagSeen) )
            {
                readSecondFlag(buf, count);
            }
            if (this.secondFlag.isPresent()) {
                count = this.secondFlag.decode(buf, count);
            }

        }

        return decodeRemainder(buf, count);
    }

    protected void readFirstFlag(byte[] buf, int count){
        int i = peekTag(buf, count);
        if ( (i == 0xa1) ) {
            firstFlag.setPresent(true);
        }
        else {
            firstFlag.setPresent(false);
        }
        firstFlagSeen = true;

    }

    // second flag do things the same as first
    protected void readSecondFlag(byte[] buf, int count){
        int i = peekTag(buf, count);
        if ( (i == 0xa2) ) {
            secondFlag.setPresent(true);
        }
        else {
            secondFlag.setPresent(false);
        }
        secondFlagSeen = true;
    }

    private boolean firstFlagSeen = false;
    private boolean secondFlagSeen = false;

}
