package FennoTia;

abstract class AbstractSourceNode implements QueryNode
{
	protected final DataSource source;
	
	protected AbstractSourceNode(DataSource source)
	{
		this.source = source;
	}
}
