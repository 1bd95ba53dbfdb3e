package FennoTia;

import java.util.List;

/**
 * Base of a name-resolving pass over a parsed node.
 */
public abstract class BaseVisitor
{
	protected final BaseVisitor parent;
	protected final List<Exception> errors;

	public BaseVisitor(BaseVisitor parent, List<Exception> errors)
	{
		this.parent = parent;
		this.errors = errors;
	}

	public abstract void visit(SqlNode node, ResolveContext context, VisitContext state) throws Exception;
}
