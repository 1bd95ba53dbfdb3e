package FennoTia;

public class DeleteRequest extends DmlRequest
{
	public DeleteRequest(NodeScope parent)
	{
		super(parent, OpType.DELETE);
	}
}
