/*
 * Rule visitor for the CombineCriteria rule. It accepts only queries that have criteria and passes
 * each one to a fresh CriteriaCombiner, which shares the visitor's exception list.
 */
package FennoTia;

import java.util.List;

final class CombineCriteriaVisitor extends RuleVisitor {
    public CombineCriteriaVisitor(MetadataProvider metaData, List<Exception> exceptions) {
        super(RuleType.CombineCriteria, metaData, exceptions);
    }

    @Override
    public void visit(Request query, VisitContext context) throws Exception {
        CriteriaCombiner combiner = new CriteriaCombiner(null, exceptions, query);
        combiner.combine(query, metaData, context);
    }

    @Override
    protected boolean accepts(Request query) {
        return hasCriteria(query);
    }
}
