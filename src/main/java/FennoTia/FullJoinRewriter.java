/*
 * Replaces a FULL join in a select's source with a UNION of two copies of the select. In one copy
 * each FULL clause becomes LEFT, and in the other it becomes RIGHT. The outer select is then
 * reduced to a wildcard over that union, used as a derived table. Compound queries are handled by
 * recursing into both sides. Only the type of the source's own join decides whether a rewrite
 * happens; each rewritten select gets an alias q0, q1 and so on.
 */
package FennoTia;

import java.util.Iterator;
import java.util.List;

/**
 * Rewrites full join to union of two left/right joins.
 */
final class FullJoinRewriter extends QueryVisitor {
  /**
   * Counts per rewriter instance, so one instance that rewrites two selects names them q0 and then
   * q1.
   */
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

      // A select with no FROM source has no join to rewrite.
      if (select.getSource() == null)
        return;

      SourceVisitor sources = new SourceVisitor(this, errors, metaData, ctx);

      sources.process(select);

      // Any source that is not a join, or whose join is not FULL, is left unchanged.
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

      // The LEFT copy is the union's left operand and the RIGHT copy is its right operand; the
      // union keeps the original query's parent.
      CompoundQuery union = new CompoundQuery(copySelectWithSource(left, select), query.getParent());

      union.setOperator(SetOperator.UNION);
      union.setRight(copySelectWithSource(right, select));

      TableRef newSource = TableRef
          .fromQuery(union)
          .alias("q" + (aliasCounter++))
          .build();

      // convert existing join to implicit join
      String alias = newSource.getAlias();

      // The outer column list becomes alias.* so the outer select returns exactly the union's
      // columns.
      WildcardColumn jc = new WildcardColumn(TableRef.fromTable(alias).build());

      ExpressionList jcs = new ExpressionList();

      jcs.add(jc);

      select.setColumns(jcs);
      select.setSource(newSource);
      // WHERE, GROUP BY, HAVING, ORDER BY, LIMIT and OFFSET were already carried into both union
      // branches, so the outer select clears them and does not apply them a second time.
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
    // Copies each attribute of the old source except its join, which the loop below rebuilds from
    // clauses.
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

      // Clauses are rejoined in their original order; only FULL clauses take joinType, and any
      // other type such as INNER stays as it was.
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

  // copy select, but overwrite source.
  private SelectQuery copySelectWithSource(TableRef newSource, SelectQuery oldSelect) {
    // Carries over every clause of the old select, including the rollup flag, and replaces only
    // the source.
    SelectQuery select = new SelectQuery(null);

    select.setColumns(oldSelect.getColumns());
    select.setSource(newSource);
    select.setWhere(oldSelect.getWhere());
    select.setGroupBy(oldSelect.getGroupBy(), oldSelect.isWithRollup());
    select.setHaving(oldSelect.getHaving());
    select.setLimit(oldSelect.getLimit());
    select.setOrderBy(oldSelect.getOrderBy());
    select.setOffset(oldSelect.getOffset());

    return select;
  }  
}
