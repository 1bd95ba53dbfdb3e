package FennoTia;

/**
 * INSERT or UPSERT: the target is the source table, the columns are the target columns
 * (their content is the value), and the values may come from a source query.
 */
public class DmlRequest extends SqlNode
{
	private final OpType type;
	private Request sourceRequest;

	public DmlRequest(NodeScope parent, OpType type)
	{
		super(parent);
		this.type = type;
	}

	public OpType getType()
	{
		return type;
	}

	public Request getSourceRequest()
	{
		return sourceRequest;
	}

	public void setSourceRequest(Request sourceRequest)
	{
		this.sourceRequest = sourceRequest;
	}

	@Override
	public void accept(SqlVisitor visitor) throws Exception
	{
	}

	@Override
	public Object clone()
	{
		DmlRequest c = (DmlRequest)super.clone();
		c.sourceRequest = sourceRequest == null ? null : (Request)sourceRequest.clone();
		return c;
	}
}
