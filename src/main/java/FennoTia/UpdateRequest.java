package FennoTia;

public class UpdateRequest extends DmlRequest
{
	public UpdateRequest(NodeScope parent)
	{
		super(parent, OpType.UPDATE);
	}
}
