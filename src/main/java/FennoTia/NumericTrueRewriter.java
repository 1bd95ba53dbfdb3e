package FennoTia;

import java.util.List;

final class NumericTrueRewriter extends RewriterBase
{
    private static final ResultWrap ONE =
        new ResultWrap(
            new LiteralValue(ValueType.NUMBER, "1"));

    public NumericTrueRewriter(
        RewriterBase parent, List<Exception> errors)
    {
        super(parent, errors);
    }

    @Override
    public void rewrite(
        Query query, MetadataProvider tables,
        RewriteContext context) throws Exception
    {
        if (query instanceof CompoundQuery)
        {
            CompoundQuery cq = (CompoundQuery) query;
            rewrite(cq.left(), tables, context);
            rewrite(cq.right(), tables, context);
        }
        else
        {
            new ExprVisitor(this, this.context,
                tables, context).visit(query);

            SelectQuery sq = (SelectQuery) query;
            if (sq.table() == null)
            {
                return;
            }

            // a lone "*" select list is replaced by the constant 1
            if (sq.isDistinct() && sq.columns().size() == 1
                && sq.columns().get(0) instanceof Star)
            {
                sq.setDistinct(false);
                sq.setColumn(ONE);
            }
        }
    }
}
