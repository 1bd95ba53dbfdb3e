/*
 * Holds a slot array and a current position; setPosition asks SlotChecks to validate the index
 * before storing it.
 */
package FennoTia;

public abstract class IndexedSlots
{
    protected int position;

    protected Slot slots[];

    public void setPosition(int newPosition) throws SlotException {
        if (!SlotChecks.isValidIndex(slots, newPosition)) {
            SlotChecks.rejectIndex(slots);
        }
        position = newPosition;
    }
}
