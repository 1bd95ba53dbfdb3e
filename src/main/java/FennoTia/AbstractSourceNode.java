/*
 * Base for request nodes built around one TableRef source, which is fixed at construction.
 */
package FennoTia;

abstract class AbstractSourceNode extends Request
{
	protected final TableRef source;
	
	protected AbstractSourceNode(TableRef source)
	{
		this.source = source;
	}
}
