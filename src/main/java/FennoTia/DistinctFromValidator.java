/*
 * Validation rule that runs the distinct-from rewrite over DML, update, delete, request and
 * wrapper nodes only to see whether it fails; the rewritten result is discarded, and any exception
 * goes into the shared error list instead of being thrown.
 */
package FennoTia;

import java.util.List;

public final class DistinctFromValidator extends BaseValidator
{
	public DistinctFromValidator(ResolveContext context, List<Exception> errors)
	{
		super(RuleType.DistinctFrom, context, errors);
	}
	
	@Override
	public void visit(SqlNode node, VisitContext state)
	{
		try 
		{
			new DistinctFromRewriter().rewriteQuery(new Statement(node));
		} 
		catch (Exception e)
		{
			errors.add(e); // add to unified list of validation error exceptions	
		}
	}

	@Override
	protected boolean isSupported(SqlNode node)
	{
		return ((node instanceof DmlRequest)    ||
			    (node instanceof UpdateRequest) ||
			    (node instanceof DeleteRequest) ||
			    (node instanceof Request)       ||
			    (node instanceof WrapperRequest));
	}
}
