package FennoTia;

class SlotChecks
{
    static boolean isValidIndex(Slot[] slots, int index)
    {
        return slots != null && index >= 0 && index < slots.length;
    }

    static void rejectIndex(Slot[] slots) throws SlotException
    {
        throw new SlotException("Index out of range (0.." + ((slots == null ? 0 : slots.length) - 1) + ")");
    }
}
