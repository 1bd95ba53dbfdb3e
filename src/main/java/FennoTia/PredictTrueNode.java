package FennoTia;

import java.util.List;

final class PredictTrueNode extends RuleVisitor
{
	public PredictTrueNode(MetadataProvider fromClause, List<Exception> warnings) {
		super(RuleType.PredictTrue, fromClause, warnings);
	}

	@Override
	public void visit(Request node, VisitContext context) throws Exception {
		PredictTrueRewriter sp = new PredictTrueRewriter(null, this.exceptions);
		sp.rewrite(node, this.metaData, context);
	}

	@Override
	protected boolean accepts(Request node) {
		return this.isApplicable(node);
	}
}
