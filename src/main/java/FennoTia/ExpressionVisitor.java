/*
 * Visits a query tree and, for each SELECT, runs a SourceVisitor over it and then drops its GROUP
 * BY when every grouping entry is constant. Compound queries are split and both branches are
 * visited recursively.
 */
package FennoTia;

import java.util.List;

public class ExpressionVisitor extends QueryVisitor {
  public ExpressionVisitor(QueryVisitor parent, List<Exception> errors) {
    super(parent, errors);
  }

  @Override
  public void rewrite(Request request, MetadataProvider metadata, VisitContext state) throws Exception {
    // Only a null request fails this test, so null is a no-op; anything that is not a
    // CompoundQuery is cast to SelectQuery.
    if (request instanceof Request) {
      if (request instanceof CompoundQuery) {
        rewrite(((CompoundQuery) request).getLeft(), metadata, state);
        rewrite(((CompoundQuery) request).getRight(), metadata, state);
      } else {
        SelectQuery select = (SelectQuery) request;
        // The source pass runs before the GROUP BY check, even when the check then leaves the list
        // in place.
        new SourceVisitor(this, this.errors, metadata, state).process(select);

        ExpressionList<FunctionArgument> groupBy = select.getGroupBy();
        if (groupBy != null && groupBy.size() != 0) {
          // drop the list when every entry is a constant or refers to a constant column
          for (int i = 0; i < groupBy.size(); i++) {
            FunctionArgument arg = groupBy.get(i);
            if (!(arg instanceof ConstantExpression)) {
              if (!(arg instanceof ColumnRef) || !refersToConstantColumn((ColumnRef) arg, select))
                return;
            }
          }

          // Example: GROUP BY 1, x, where x names a constant select column, is cleared; GROUP BY
          // y, with y a plain column, keeps the list.
          select.setGroupBy(new ExpressionList<FunctionArgument>(), false);
        }
      }
    }
  }

  /**
   * Select columns are matched to the reference by case-insensitive name. A matching column that
   * is not constant does not stop the search. When nothing in this level matches, the search
   * continues into a subquery source, so constants can be found through nested queries.
   */
  private boolean refersToConstantColumn(ColumnRef ref, Request query) {
    ExpressionList<FunctionContext> columns = query.getColumns();
    for (int i = 0; i < columns.size(); i++) {
      FunctionContext column = columns.get(i);
      if (StringUtils.equalsIgnoreCase(ref.getName(), column.getName())) {
        if (column instanceof ConstantExpression)
          return true;
      }
    }
    TableRef source = query.getSource();
    if (source.isSubquery())
      return refersToConstantColumn(ref, source.getSubquery());
    else
      return false;
  }
}
