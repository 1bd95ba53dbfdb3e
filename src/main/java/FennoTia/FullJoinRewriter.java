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
  public void rewrite(Request query, MetadataProvider metaData,  VisitContext ctx) throws Exception {
    if (query instanceof CompoundQuery) {
      rewrite(((CompoundQuery)query).getLeft(), metaData, ctx);
      rewrite(((CompoundQuery)query).getRight(), metaData, ctx);   
    } else {
      SelectQuery join = (SelectQuery)query;

      if (join.getSource() == null)
        return;

      SourceVisitor sources = new SourceVisitor(this, errors, metaData, ctx);

      sources.process(join);

      if (!join.getSource().isJoin() || 
          (join.getSource().getJoin().getType() != JoinType.FULL))
        return;

      // handle full join

      ExpressionList<JoinClause> clauses = join.getJoins();

      TableRef left = copyWithJoinType(
          join.getSource(), 
          clauses, 
          JoinType.LEFT
        );

      TableRef right = copyWithJoinType(
          join.getSource(), 
          clauses, 
          JoinType.RIGHT
        );

      CompoundQuery union = new CompoundQuery(copyJoinWithSource(left, join), query.getParent());

      union.setOperator(SetOperator.UNION);
      union.setRight(copyJoinWithSource(right, join));

      TableRef newSource = TableRef
          .fromQuery(union)
          .alias("q" + (aliasCounter++))
          .build();

      // convert existing join to implicit join
      String alias = newSource.getAlias();

      WildcardColumn jc = new WildcardColumn(TableRef.fromTable(alias).build());

      ExpressionList jcs = new ExpressionList();

      jcs.add(jc);

      join.setColumns(jcs);
      join.setSource(newSource);
      join.setWhere(null);
      join.setGroupBy(new ExpressionList<FunctionArgument>(), false);
      join.setHaving(null);
      join.setOrderBy(new ExpressionList<OrderItem>());
      join.setLimit(null);
      join.setOffset(null);
    }    
  }

  // copy source, but overwrite clauses with join type.
  private TableRef copyWithJoinType(TableRef oldSource, ExpressionList<JoinClause> clauses, JoinType joinType) {
    TableRef result = TableRef
        .fromTable(oldSource.getName())
        .schema(oldSource.getSchema())
        .alias(oldSource.getAlias())
        .join(null)
        .subquery(oldSource.getSubquery())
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
          jc.getType() == JoinType.FULL ? joinType : jc.getType(), 
          jc.getCondition(), 
          jc.getUsing(), 
          jc.isNatural()
        );
    }

    return result;
  }

  // copy join, but overwrite source.
  private SelectQuery copyJoinWithSource(TableRef newSource, SelectQuery oldJoin) {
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
