package FennoTia;

import java.util.Vector;

class FieldList
{
    public Vector<FieldEntry> entries = new Vector<FieldEntry>();

    public byte[] sessionKey = ConnectionBase.emptyBytes;

    public byte[] extraData = null;

    public void readFrom(SourceBuffer buffer)
    {
        readFrom(buffer, 48);
    }
    
    public void readFrom(SourceBuffer buffer, int tag)
    {
        buffer.begin(tag);
        FieldEntry.readAll(buffer, entries);
        sessionKey = buffer.readBytes();

        if (buffer.hasMore())
            extraData = buffer.readRest();

        buffer.end();
    }
    
    public void writeTo(TargetBuffer buffer)
    {
        writeTo(buffer, 48);
    }

    public void writeTo(TargetBuffer buffer, int tag)
    {
        buffer.begin(tag);
        FieldEntry.writeAll(entries, buffer);
        buffer.writeBytes(sessionKey);
        if (extraData != null)
            buffer.writeExtra(extraData);

        buffer.end();
    }

    public void addEntry(Vector<Field> fields)
    {
        FieldEntry entry = new FieldEntry();
        entry.value = new ValueHolder();
        entry.value.entries = fields;
        this.entries.add(entry);
    }
}
