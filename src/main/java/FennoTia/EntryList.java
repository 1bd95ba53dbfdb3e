package FennoTia;

/**
 * A list containing ListEntry members.
 */
class EntryList extends ObjectList
{
    /**
     * Retrieves an entry from this list.
     * @param i The zero-based index of the member to retrieve.
     * @return The specified entry.
     */
    public ListEntry getItem(int i)
    {
        // Throws ClassCastException if the member at i is not a ListEntry.
        return (ListEntry)items.get(i);
    }
}
