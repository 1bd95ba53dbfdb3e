package FennoTia;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits and combines AND conditions.
 */
final class CriteriaUtils {
  private CriteriaUtils() {
  }

  /**
   * Splits an AND tree: a comparison of two table-qualified columns goes to joins, the rest to rest.
   */
  static void splitConditions(Criteria c, List<Comparison> joins, List<Criteria> rest) {
    List<Criteria> all = new ArrayList<Criteria>();
    conjuncts(c, all);
    for (Criteria part : all) {
      if (part instanceof Comparison && isQualifiedColumn(((Comparison) part).getLeft())
          && isQualifiedColumn(((Comparison) part).getRight())) {
        joins.add((Comparison) part);
      } else {
        rest.add(part);
      }
    }
  }

  /**
   * The operands of an AND tree, parenthesised ANDs included, in order.
   */
  static void conjuncts(FunctionArgument c, List<Criteria> out) {
    if (c instanceof CriteriaGroup && isAnd(((CriteriaGroup) c).getContent())) {
      c = ((CriteriaGroup) c).getContent();
    }
    if (isAnd(c)) {
      conjuncts(((LogicalCriteria) c).getLeft(), out);
      conjuncts(((LogicalCriteria) c).getRight(), out);
    } else if (c != null) {
      out.add((Criteria) c);
    }
  }

  private static boolean isAnd(FunctionArgument c) {
    return c instanceof LogicalCriteria && ((LogicalCriteria) c).getOperator() == LogicalOperator.And;
  }

  private static boolean isQualifiedColumn(FunctionArgument a) {
    return a instanceof ColumnRef && ((ColumnRef) a).getTable() != null;
  }

  /**
   * a AND b; either may be null.
   */
  static Criteria combine(Criteria a, Criteria b) {
    if (a == null) {
      return b;
    }
    return b == null ? a : new LogicalCriteria(a, LogicalOperator.And, b);
  }
}
