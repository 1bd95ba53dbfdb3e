package FennoTia;

/**
 * A parenthesised condition.
 */
public class CriteriaGroup extends Criteria
{
	private Criteria content;

	public CriteriaGroup(Criteria content)
	{
		this.content = content;
	}

	public Criteria getContent()
	{
		return content;
	}

	@Override
	public Object clone()
	{
		CriteriaGroup c = (CriteriaGroup)super.clone();
		c.content = (Criteria)copy(content);
		return c;
	}

	@Override
	public String toString()
	{
		return "(" + content + ")";
	}
}
