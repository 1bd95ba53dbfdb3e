package FennoTia;

import java.util.List;

final class CombineCriteriaVisitor extends RuleVisitor {
    public CombineCriteriaVisitor(SchemaMetadata metaData, List<Exception> exceptions) {
        super(RuleType.CombineCriteria, metaData, exceptions);
    }

    @Override
    public void visit(QueryNode op, RuleContext rc) {
        CriteriaCombiner combiner = new CriteriaCombiner(null, exceptions, op);
        combiner.combine(op, metaData, rc);
    }

    @Override
    protected boolean accepts(QueryNode op) {
        return hasCriteria(op);
    }
}
