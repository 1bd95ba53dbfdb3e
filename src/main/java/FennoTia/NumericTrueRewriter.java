package FennoTia;

import java.util.List;

final class NumericTrueRewriter extends QueryVisitor
{
    private static final TypedValue ONE =
        new TypedValue(
            new ValueData(ValueType.NUMBER, "1"));

    public NumericTrueRewriter(
        QueryVisitor parent, List<Exception> errors)
    {
        super(parent, errors);
    }

    @Override
    public void rewrite(
        Request query, MetadataProvider tables,
        VisitContext context) throws Exception
    {
        if (query instanceof CompoundQuery)
        {
            CompoundQuery cq = (CompoundQuery) query;
            rewrite(cq.getLeft(), tables, context);
            rewrite(cq.getRight(), tables, context);
        }
        else
        {
            new SourceVisitor(this, this.errors,
                tables, context).process(query);

            SelectQuery sq = (SelectQuery) query;
            if (sq.getSource() == null)
            {
                return;
            }

            // a lone "*" select list is replaced by the constant 1
            if (sq.isDistinct() && sq.getColumns().size() == 1
                && sq.getColumns().get(0) instanceof WildcardColumn)
            {
                sq.setDistinct(false);
                sq.setColumn(ONE);
            }
        }
    }
}
