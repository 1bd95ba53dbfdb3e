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
      SelectQuery select = (SelectQuery)query;

      if (select.getSource() == null)
        return;

      SourceVisitor sources = new SourceVisitor(this, errors, metaData, ctx);

      sources.process(select);

      if (!select.getSource().isJoin() || 
          (select.getSource().getJoin().getType() != JoinType.FULL))
        return;

      // handle full join

      ExpressionList<JoinClause> clauses = select.getJoins();

      TableRef left = copyWithJoinType(
          select.getSource(), 
          clauses, 
          JoinType.LEFT
        );

      TableRef right = copyWithJoinType(
          select.getSource(), 
          clauses, 
          JoinType.RIGHT
        );

      CompoundQuery union = new CompoundQuery(copyJoinWithSource(left, select), query.getParent());

      union.setOperator(SetOperator.UNION);
      union.setRight(copyJoinWithSource(right, select));

      TableRef newSource = TableRef
          .fromQuery(union)
          .alias("q" + (aliasCounter++))
          .build();

      // convert existing join to implicit join
      String alias = newSource.getAlias();

      WildcardColumn jc = new WildcardColumn(TableRef.fromTable(alias).build());

      ExpressionList jcs = new ExpressionList();

      jcs.add(jc);

      select.setColumns(jcs);
      select.setSource(newSource);
      select.setWhere(null);
      select.setGroupBy(new ExpressionList<FunctionArgument>(), false);
      select.setHaving(null);
      select.setOrderBy(new ExpressionList<OrderItem>());
      select.setLimit(null);
      select.setOffset(null);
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
