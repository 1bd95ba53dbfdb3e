package FennoTia;

/**
 * Two objects and a code for their kind.
 */
public class PairBase
{
	public Object first;
	public Object second;
	public int typeCode;

	public PairBase(Object first, Object second)
	{
		this.first = first;
		this.second = second;
	}

	public void setTypeCode(int typeCode)
	{
		this.typeCode = typeCode;
	}
}
