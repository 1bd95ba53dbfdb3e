package FennoTia;

import java.util.Vector;

/**
 * The fields of a FieldEntry.
 */
class ValueHolder
{
    public Vector<Field> entries = new Vector<Field>();
}
