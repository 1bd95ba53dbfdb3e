package FennoTia;

import java.util.List;

/**
 * Unnests joined groups: a JOIN (b JOIN c ON p) ON q becomes a JOIN b ON q JOIN c ON p when every join
 * of the group is inner; otherwise the group becomes a derived table (SELECT * FROM b LEFT JOIN c ON p).
 */
final class NestedVisitor extends QueryVisitor {
  NestedVisitor(QueryVisitor parent, List<Exception> errors) {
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
    ExpressionList<JoinClause> joins = query.getSource().getJoins();
    for (int i = 0; i < joins.size(); i++) {
      JoinClause j = joins.get(i);
      TableRef group = j.getTable();
      if (!group.isJoin()) {
        continue;
      }
      if (j.getType() == JoinType.INNER && allInner(group)) {
        joins.set(i, new JoinClause(JoinType.INNER, Joins.single(group), j.getCondition(), j.getUsing(), j.getHints()));
        joins.addAll(i + 1, group.getJoins());
      } else {
        SelectQuery all = new SelectQuery(null);
        ExpressionList<FunctionContext> star = new ExpressionList<FunctionContext>();
        star.add(new WildcardColumn());
        all.setColumns(star);
        all.setSource(group);
        String alias = group.getAlias() != null ? group.getAlias() : group.getName();
        TableRef derived = TableRef.fromQuery(all).name(alias).alias(alias).build();
        joins.set(i, new JoinClause(j.getType(), derived, j.getCondition(), j.getUsing(), j.getHints()));
      }
    }
  }

  private static boolean allInner(TableRef group) {
    for (JoinClause j : group.getJoins()) {
      if (j.getType() != JoinType.INNER) {
        return false;
      }
    }
    return true;
  }
}
