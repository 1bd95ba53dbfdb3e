package FennoTia;

import java.util.List;

/**
 * Rule for RuleType.FullOuterJoin. Each visit builds a new FullJoinRewriter that shares this
 * rule's exception list and applies it with the metadata and context, while accepts defers to
 * isApplicable.
 */
public final class FullOuterJoinNode extends RuleVisitor
{
	public FullOuterJoinNode(MetadataProvider metaData, List<Exception> warnings) {
		super(RuleType.FullOuterJoin, metaData, warnings);
	}

	@Override
	public void visit(Request node, VisitContext context) throws Exception {
		FullJoinRewriter rewriter = new FullJoinRewriter(null, this.exceptions);
		rewriter.rewrite(node, this.metaData, context);
	}

	@Override
	protected boolean accepts(Request node) {
		return this.isApplicable(node);
	}
}
