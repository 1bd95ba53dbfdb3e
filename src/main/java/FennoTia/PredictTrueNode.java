package FennoTia;

import java.util.List;

final class PredictTrueNode extends JoinNode
{
	public PredictTrueNode(FromClause fromClause, List<Exception> warnings) {
		super(JoinType.PredictTrue, fromClause, warnings);
	}

	@Override
	public void executeJoin(SqlNode node, JoinContext context) {
		PredictTrueRewriter sp = new PredictTrueRewriter(null, this.warnings);
		sp.rewrite(node, this.fromClause, context);
	}

	@Override
	protected boolean matchesJoin(SqlNode node) {
		return this.isApplicable(node);
	}
}
