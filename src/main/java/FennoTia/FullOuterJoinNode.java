package FennoTia;

import java.util.List;

public final class FullOuterJoinNode extends JoinNode
{
	public FullOuterJoinNode(FromClause fromClause, List<Exception> warnings) {
		super(JoinType.FullOuterJoin, fromClause, warnings);
	}

	@Override
	public void executeJoin(SqlNode node, JoinContext context) {
		FullJoinRewriter sp = new FullJoinRewriter(null, this.warnings);
		sp.rewrite(node, this.fromClause, context);
	}

	@Override
	protected boolean matchesJoin(SqlNode node) {
		return this.isApplicable(node);
	}
}
