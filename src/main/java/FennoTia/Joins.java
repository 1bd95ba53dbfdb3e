package FennoTia;

import java.util.List;

/**
 * Builds join chains.
 */
final class Joins {
  private Joins() {
  }

  /**
   * Appends a join of right to left and returns left.
   */
  static TableRef join(TableRef left, TableRef right, JoinType type, Criteria condition, List<String> using, boolean natural) {
    left.getJoins().add(new JoinClause(natural ? JoinType.NATURAL : type, right, condition, using, null));
    return left;
  }

  /**
   * A copy of a FROM item without its joins.
   */
  static TableRef single(TableRef t) {
    return TableRef.builder(t.getCatalog(), t.getSchema(), t.getName()).alias(t.getAlias()).hints(t.getHints())
        .subquery(t.getSubquery()).function(t.getFunction()).columnAliases(t.getColumnAliases()).build();
  }
}
