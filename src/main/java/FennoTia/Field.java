package FennoTia;

/**
 * One field of a FieldEntry: SEQUENCE { OBJECT IDENTIFIER type, OCTET STRING value }.
 */
class Field
{
    public String type;

    public byte[] value;

    public Field(String type, byte[] value)
    {
        this.type = type;
        this.value = value;
    }

    static Field read(SourceBuffer buffer)
    {
        buffer.begin(48);
        Field f = new Field(buffer.readOid(), buffer.readBytes());
        buffer.end();
        return f;
    }

    void write(TargetBuffer buffer)
    {
        buffer.begin(48);
        buffer.writeOid(type);
        buffer.writeBytes(value);
        buffer.end();
    }
}
