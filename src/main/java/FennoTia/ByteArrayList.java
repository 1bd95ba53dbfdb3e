package FennoTia;

/**
 * A list containing byte[] members.
 */
class ByteArrayList extends ObjectList
{
    /**
     * Retrieves a byte array from this list.
     * @param i Zero-based index of the array in the list.
     * @return The specified byte array.
     */
    public byte[] getByteArray(int i)
    {
        // Throws ClassCastException if the member at i is not a byte[].
        return (byte[])items.get(i);
    }
}
