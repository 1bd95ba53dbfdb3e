package FennoTia;

class BooleanList extends ListBase
{

    public boolean get(int index)
    {
        return (Boolean) items.get(index);
    }
}
