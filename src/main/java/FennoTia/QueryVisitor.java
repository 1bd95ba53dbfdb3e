package FennoTia;

import java.util.List;

/**
 * Base of a pass over a query; errors found go to the shared list.
 */
public abstract class QueryVisitor
{
	protected final QueryVisitor parent;
	protected final List<Exception> errors;

	public QueryVisitor(QueryVisitor parent, List<Exception> errors)
	{
		this.parent = parent;
		this.errors = errors;
	}

	public abstract void rewrite(Request query, MetadataProvider metadata, VisitContext context) throws Exception;

	/** Runs this pass on both sides of a set operation; true when the query is one. */
	protected boolean rewriteSides(Request query, MetadataProvider metadata, VisitContext context) throws Exception
	{
		if (!(query instanceof CompoundQuery))
			return false;
		rewrite(((CompoundQuery) query).getLeft(), metadata, context);
		rewrite(((CompoundQuery) query).getRight(), metadata, context);
		return true;
	}
}
