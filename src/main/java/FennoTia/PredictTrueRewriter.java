package FennoTia;

import java.util.List;

/**
 * An inner join whose ON condition is always true (1 = 1, 'a' = 'a') becomes a plain cross join.
 */
final class PredictTrueRewriter extends QueryVisitor {
  PredictTrueRewriter(QueryVisitor parent, List<Exception> errors) {
    super(parent, errors);
  }

  @Override
  public void rewrite(Request query, MetadataProvider metadata, VisitContext context) throws Exception {
    if (rewriteSides(query, metadata, context)) {
      return;
    }
    if (query.getSource() == null) {
      return;
    }
    new SourceVisitor(this, errors, metadata, context).process(query);
    rewriteJoins(query.getSource());
  }

  private void rewriteJoins(TableRef table) {
    ExpressionList<JoinClause> joins = table.getJoins();
    for (int i = 0; i < joins.size(); i++) {
      JoinClause j = joins.get(i);
      if (j.getType() == JoinType.INNER && isAlwaysTrue(j.getCondition())) {
        joins.set(i, new JoinClause(JoinType.INNER, j.getTable(), null, null, j.getHints()));
      }
      rewriteJoins(j.getTable());
    }
  }

  static boolean isAlwaysTrue(Criteria c) {
    if (c instanceof CriteriaGroup) {
      return isAlwaysTrue(((CriteriaGroup) c).getContent());
    }
    if (!(c instanceof Comparison)) {
      return false;
    }
    Comparison cmp = (Comparison) c;
    return cmp.getOperator() == ComparisonOperator.EQUAL && cmp.getLeft() instanceof TypedValue
        && cmp.getRight() instanceof TypedValue && !cmp.getLeft().getValue().isNull()
        && cmp.getLeft().getValue().asString("").equals(cmp.getRight().getValue().asString(null));
  }
}
