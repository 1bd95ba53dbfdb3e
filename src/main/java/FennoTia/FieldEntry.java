package FennoTia;

import java.util.Vector;

/**
 * One entry of a FieldList: a SEQUENCE OF Field.
 */
class FieldEntry
{
    public ValueHolder value;

    /**
     * Reads a SEQUENCE OF entries.
     */
    static void readAll(SourceBuffer buffer, Vector<FieldEntry> out)
    {
        buffer.begin(48);
        while (buffer.hasMore())
        {
            FieldEntry entry = new FieldEntry();
            entry.value = new ValueHolder();
            buffer.begin(48);
            while (buffer.hasMore())
                entry.value.entries.add(Field.read(buffer));
            buffer.end();
            out.add(entry);
        }
        buffer.end();
    }

    static void writeAll(Vector<FieldEntry> entries, TargetBuffer buffer)
    {
        buffer.begin(48);
        for (FieldEntry entry : entries)
        {
            buffer.begin(48);
            for (Field f : entry.value.entries)
                f.write(buffer);
            buffer.end();
        }
        buffer.end();
    }
}
