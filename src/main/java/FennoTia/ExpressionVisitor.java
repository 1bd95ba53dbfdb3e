package FennoTia;

import java.util.List;

public class ExpressionVisitor extends QueryVisitor {
  public ExpressionVisitor(QueryVisitor parent, List<Exception> errors) {
    super(parent, errors);
  }

  @Override
  public void rewrite(Request request, MetadataProvider context, VisitContext state) throws Exception {
    if (request instanceof Request) {
      if (request instanceof CompoundQuery) {
        rewrite(((CompoundQuery) request).getLeft(), context, state);
        rewrite(((CompoundQuery) request).getRight(), context, state);
      } else {
        SelectQuery func = (SelectQuery) request;
        new SourceVisitor(this, this.errors, context, state).process(func);

        ExpressionList args = func.getGroupBy();
        if (args != null && args.size() != 0) {
          // drop the list when every entry is a constant or refers to a constant column
          for (int i = 0; i < args.size(); i++) {
            FunctionArgument arg = (FunctionArgument) args.get(i);
            if (!(arg instanceof ConstantExpression)) {
              if (!(arg instanceof ColumnRef) || !hasMatchingEntry((ColumnRef) arg, func))
                return;
            }
          }

          func.setGroupBy(new ExpressionList<FunctionArgument>(), false);
        }
      }
    }
  }

  private boolean hasMatchingEntry(ColumnRef ref, Request func) {
    ExpressionList args = func.getColumns();
    for (int i = 0; i < args.size(); i++) {
      FunctionContext arg = (FunctionContext) args.get(i);
      if (StringUtils.equalsIgnoreCase(ref.getName(), arg.getName())) {
        if (arg instanceof ConstantExpression)
          return true;
      }
    }
    TableRef select = func.getSource();
    if (select.isSubquery())
      return hasMatchingEntry(ref, select.getSubquery());
    else
      return false;
  }
}
