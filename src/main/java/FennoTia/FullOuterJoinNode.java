package FennoTia;

import java.util.List;

public final class FullOuterJoinNode extends RuleVisitor
{
	public FullOuterJoinNode(MetadataProvider fromClause, List<Exception> warnings) {
		super(RuleType.FullOuterJoin, fromClause, warnings);
	}

	@Override
	public void visit(Request node, VisitContext context) throws Exception {
		FullJoinRewriter sp = new FullJoinRewriter(null, this.exceptions);
		sp.rewrite(node, this.metaData, context);
	}

	@Override
	protected boolean accepts(Request node) {
		return this.isApplicable(node);
	}
}
