package FennoTia;

/**
 * An element of IndexedSlots.
 */
public class Slot
{
}
