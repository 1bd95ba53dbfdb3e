package FennoTia;

import java.util.List;

/**
 * Runs a name-resolving pass on every subquery of a node: in FROM and its joins, in the items, in WHERE.
 */
final class ChildVisitor {
  private final BaseVisitor parent;
  private final List<Exception> errors;
  private final ResolveContext context;
  private final VisitContext state;

  ChildVisitor(BaseVisitor parent, List<Exception> errors, ResolveContext context, VisitContext state) {
    this.parent = parent;
    this.errors = errors;
    this.context = context;
    this.state = state;
  }

  void visitChildren(SqlNode node) throws Exception {
    QueryVisitor subqueries = new QueryVisitor(null, errors) {
      @Override
      public void rewrite(Request query, MetadataProvider metadata, VisitContext ctx) throws Exception {
        ChildVisitor.this.parent.visit(query, context, VisitContext.forQuery(query));
      }
    };
    new SourceVisitor(subqueries, errors, null, state).process(node);
  }
}
