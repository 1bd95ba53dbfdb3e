package FennoTia;

import java.util.List;

final class NestedJoinRewriter extends RuleVisitor
{
    public NestedJoinRewriter(
        MetadataProvider metaData, List<Exception> errors)
    {
        super(RuleType.NestedJoin, metaData, errors);
    }

    @Override
    public void visit(Request query, VisitContext context) throws Exception
    {
        new NestedVisitor(null, this.exceptions).rewrite(
            query, metaData, context);
    }

    @Override
    protected boolean accepts(Request query)
    {
        return hasNestedJoin(query);
    }
}
