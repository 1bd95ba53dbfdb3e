package FennoTia;

/**
 * An entry of an EntryList.
 */
class ListEntry
{
}
