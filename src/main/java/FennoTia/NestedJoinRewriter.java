package FennoTia;

import java.util.List;

final class NestedJoinRewriter extends NestedRewriterBase
{
    public NestedJoinRewriter(
        MetadataProvider tables, List<Exception> errors)
    {
        super(RuleKind.NestedJoin, tables, errors);
    }

    @Override
    public void apply(Query query, RewriteContext context)
    {
        new NestedVisitor(null, this.context).visit(
            (Request) query, base, context);
    }

    @Override
    protected boolean accepts(Query query)
    {
        return hasNestedJoin(query);
    }
}
