package FennoTia;

import java.util.Iterator;
import java.util.List;

/**
 * Rewrites full join to union of two left/right joins.
 */
final class FullJoinRewriter extends QueryVisitor {
  private int aliasCounter = 0;

  /**
   * Constructs a new instance.
   */
  public FullJoinRewriter(QueryVisitor parent, List<Exception> sqlErrors) {
    super(parent, sqlErrors);
  }
  
  @Override
  public void visitSelect(SelectNode n, QueryMetadata ma,  VisitContext ctx) throws Exception {
    if (n instanceof UnionSelect) {
      visitSelect(((UnionSelect)n).getLeft(), ma, ctx);
      visitSelect(((UnionSelect)n).getRight(), ma, ctx);   
    } else {
      SelectQuery join = (SelectQuery)n;

      if (join.getSource() == null)
        return;

      SourceVisitor tr = new SourceVisitor(this, errors, ma, ctx);

      tr.process(join);

      if (!join.getSource().isJoin() || 
          (join.getSource().getJoin().getType() != JoinType.FULL))
        return;

      // handle full join

      NodeList<JoinClause> clauses = join.getJoinClauses();

      TableSource left = copyWithJoinType(
          join.getSource(), 
          clauses, 
          JoinType.LEFT
        );

      TableSource right = copyWithJoinType(
          join.getSource(), 
          clauses, 
          JoinType.RIGHT
        );

      UnionSelect union = new UnionSelect(copyJoinWithSource(left, join), n.getParent());

      union.setOperator(SetOperator.UNION);
      union.setRight(copyJoinWithSource(right, join));

      TableSource newSource = TableSource
          .fromQuery(union)
          .alias("q" + (aliasCounter++))
          .build();

      // convert existing join to implicit join
      String alias = newSource.getAlias();

      SourceColumns jc = new SourceColumns(TableSource.fromTable(alias).build());

      NodeList jcs = new NodeList();

      jcs.add(jc);

      join.setColumns(jcs);
      join.setSource(newSource);
      join.setWhere((Condition)null);
      join.setGroupBy(new NodeList<Expression>(), false);
      join.setHaving((Condition)null);
      join.setOrderBy(new NodeList<OrderItem>());
      join.setLimit((Expression)null);
      join.setOffset((Expression)null);
    }    
  }

  // copy source, but overwrite clauses with join type.
  private TableSource copyWithJoinType(TableSource oldSource, NodeList<JoinClause> clauses, JoinType joinType) {
    TableSource result = TableSource
        .fromTable(oldSource.getName())
        .schema(oldSource.getSchema())
        .withAlias(oldSource.getAlias())
        .joinClause((JoinClause) null)
        .catalog(oldSource.getCatalog())
        .hints(oldSource.getHints())
        .columnAliases(oldSource.getColumnAliases())
        .location(oldSource.getLocation())
        .options(oldSource.getOptions())
        .build();

    Iterator i = clauses.iterator();

    while (i.hasNext()) {
      JoinClause  jc = (JoinClause)i.next();

      result = Joins.join(
          result, 
          jc.getTable(), 
          joinType, 
          jc.getCondition(), 
          jc.getUsing(), 
          jc.isNatural()
        );
    }

    return result;
  }

  // copy join, but overwrite source.
  private SelectQuery copyJoinWithSource(TableSource newSource, SelectQuery oldJoin) {
    SelectQuery join = new SelectQuery(null);

    join.setColumns(oldJoin.getColumns());
    join.setSource(newSource);
    join.setWhere(oldJoin.getWhere());
    join.setGroupBy(oldJoin.getGroupBy(), oldJoin.isWithRollup());
    join.setHaving(oldJoin.getHaving());
    join.setLimit(oldJoin.getLimit());
    join.setOrderBy(oldJoin.getOrderBy());
    join.setOffset(oldJoin.getOffset());

    return join;
  }  
}
