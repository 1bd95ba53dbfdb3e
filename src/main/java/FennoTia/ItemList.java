package FennoTia;

class ItemList extends ItemCollection
{
	public Item getItem(int index)
	{
		return (Item)items.get(index);
	}
}
