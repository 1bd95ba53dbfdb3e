package FennoTia;

/**
 * Edits a join chain.
 */
final class Rewriter {
  private Rewriter() {
  }

  /**
   * The chain with the join old replaced by repl.
   */
  static TableRef replaceJoin(TableRef root, JoinClause old, JoinClause repl) {
    int i = root.getJoins().indexOf(old);
    if (i >= 0) {
      root.getJoins().set(i, repl);
    }
    return root;
  }

  /**
   * The join after the one that joins table, or null.
   */
  static JoinClause nextJoin(TableRef root, TableRef table) {
    for (int i = 0; i < root.getJoins().size() - 1; i++) {
      if (root.getJoins().get(i).getTable() == table) {
        return root.getJoins().get(i + 1);
      }
    }
    return null;
  }
}
