package FennoTia;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens the nested ANDs of a WHERE condition and drops repeated and always-true operands.
 */
final class CriteriaCombiner extends QueryVisitor {
  CriteriaCombiner(QueryVisitor parent, List<Exception> errors, Request query) {
    super(parent, errors);
  }

  void combine(Request query, MetadataProvider metadata, VisitContext context) throws Exception {
    rewrite(query, metadata, context);
  }

  @Override
  public void rewrite(Request query, MetadataProvider metadata, VisitContext context) throws Exception {
    if (rewriteSides(query, metadata, context)) {
      return;
    }
    new SourceVisitor(this, errors, metadata, context).process(query);
    List<Criteria> parts = new ArrayList<Criteria>();
    CriteriaUtils.conjuncts(query.getWhere(), parts);
    List<String> seen = new ArrayList<String>();
    Criteria where = null;
    for (Criteria part : parts) {
      String text = String.valueOf(part);
      if (!PredictTrueRewriter.isAlwaysTrue(part) && !seen.contains(text)) {
        seen.add(text);
        where = CriteriaUtils.combine(where, part);
      }
    }
    query.setWhere(where);
  }
}
