package FennoTia;

import java.util.List;

/**
 * Rule for RuleType.PredictTrue. Each visit applies a new PredictTrueRewriter that shares this
 * rule's exception list, and accepts defers to isApplicable.
 */
final class PredictTrueNode extends RuleVisitor
{
	public PredictTrueNode(MetadataProvider metaData, List<Exception> warnings) {
		super(RuleType.PredictTrue, metaData, warnings);
	}

	@Override
	public void visit(Request node, VisitContext context) throws Exception {
		PredictTrueRewriter rewriter = new PredictTrueRewriter(null, this.exceptions);
		rewriter.rewrite(node, this.metaData, context);
	}

	@Override
	protected boolean accepts(Request node) {
		return this.isApplicable(node);
	}
}
