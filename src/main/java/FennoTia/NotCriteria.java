package FennoTia;

public class NotCriteria extends Criteria
{
	private Criteria operand;

	public NotCriteria(Criteria operand)
	{
		this.operand = operand;
	}

	public Criteria getOperand()
	{
		return operand;
	}

	@Override
	public Object clone()
	{
		NotCriteria c = (NotCriteria)super.clone();
		c.operand = (Criteria)copy(operand);
		return c;
	}

	@Override
	public String toString()
	{
		return "NOT " + operand;
	}
}
