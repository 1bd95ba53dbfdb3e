package FennoTia;

/**
 * An entry of an ItemList: a key and the column it refers to.
 */
class Item
{
	private final KeyInfo key;

	public Item(KeyInfo key)
	{
		this.key = key;
	}

	public KeyInfo getKey()
	{
		return key;
	}

	public Target getTarget(Object context)
	{
		return new Target(key.getForeignTable(), key.getForeignColumn());
	}
}
