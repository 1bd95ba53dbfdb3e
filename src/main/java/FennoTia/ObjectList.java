package FennoTia;

class ObjectList extends ListBase
{

    public Item get(int index)
    {
        return (Item) items.get(index);
    }
}
