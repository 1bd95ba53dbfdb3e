package FennoTia;

/**
 * Two objects and a code for their kind.
 */
public class PairBase
{
	public Object first;

	public PairBase(Object first, Object second)
	{
		this.first = first;
	}

	public void setTypeCode(int typeCode)
	{
	}
}
