package FennoTia;

import java.util.List;

/**
 * Base of a planner rule: the planner runs visit(q, ctx) on a query the rule accepts.
 */
public abstract class RuleVisitor
{
	protected final RuleType kind;
	protected final MetadataProvider metaData;
	protected final List<Exception> exceptions;

	public RuleVisitor(RuleType kind, MetadataProvider metaData, List<Exception> exceptions)
	{
		this.kind = kind;
		this.metaData = metaData;
		this.exceptions = exceptions;
	}

	public abstract void visit(Request query, VisitContext context) throws Exception;

	protected abstract boolean accepts(Request query);

	/**
	 * The query has a WHERE condition.
	 */
	protected boolean hasCriteria(Request query)
	{
		return query.getWhere() != null;
	}

	/**
	 * A joined table carries joins of its own: a JOIN (b JOIN c ON p) ON q.
	 */
	protected boolean hasNestedJoin(Request query)
	{
		if (query.getSource() == null)
			return false;
		for (JoinClause join : query.getSource().getJoins())
		{
			if (join.getTable() != null && join.getTable().isJoin())
				return true;
		}
		return false;
	}

	/**
	 * FullOuterJoin: some join is FULL; PredictTrue: some join's ON condition is always true.
	 */
	protected boolean isApplicable(Request query)
	{
		if (query.getSource() == null)
			return false;
		for (JoinClause join : query.getSource().getJoins())
		{
			if (kind == RuleType.FullOuterJoin && join.getType() == JoinType.FULL)
				return true;
			if (kind == RuleType.PredictTrue && isAlwaysTrue(join.getCondition()))
				return true;
		}
		return false;
	}

	private static boolean isAlwaysTrue(Criteria c)
	{
		if (!(c instanceof Comparison))
			return false;
		Comparison cmp = (Comparison)c;
		return cmp.getOperator() == ComparisonOperator.EQUAL && cmp.getLeft() instanceof TypedValue
			&& cmp.getRight() instanceof TypedValue && !cmp.getLeft().getValue().isNull()
			&& cmp.getLeft().getValue().asString("").equals(cmp.getRight().getValue().asString(null));
	}
}
