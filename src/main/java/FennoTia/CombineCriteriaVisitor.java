package FennoTia;

import java.util.List;

final class CombineCriteriaVisitor extends RuleVisitor {
    public CombineCriteriaVisitor(MetadataProvider metaData, List<Exception> exceptions) {
        super(RuleType.CombineCriteria, metaData, exceptions);
    }

    @Override
    public void visit(Request op, VisitContext rc) throws Exception {
        CriteriaCombiner combiner = new CriteriaCombiner(null, exceptions, op);
        combiner.combine(op, metaData, rc);
    }

    @Override
    protected boolean accepts(Request op) {
        return hasCriteria(op);
    }
}
