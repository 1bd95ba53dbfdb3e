package FennoTia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the databases (catalog qualifiers) a statement names, subqueries included.
 */
final class StatementAnalyzer {
  private final Map<String, String> databases = new LinkedHashMap<String, String>();

  StatementAnalyzer(Statement statement) throws Exception {
    if (statement.getQuery() != null) {
      collect(statement.getQuery());
    }
  }

  /**
   * The distinct databases, in the order the statement names them.
   */
  String[] getDatabases() {
    return databases.values().toArray(new String[0]);
  }

  private void collect(SqlNode node) throws Exception {
    if (node instanceof CompoundQuery) {
      collect(((CompoundQuery) node).getLeft());
      collect(((CompoundQuery) node).getRight());
      return;
    }
    collect(node.getSource());
    QueryVisitor subqueries = new QueryVisitor(null, null) {
      @Override
      public void rewrite(Request query, MetadataProvider metadata, VisitContext context) throws Exception {
        collect(query);
      }
    };
    new SourceVisitor(subqueries, null, null, null).process(node);
  }

  private void collect(TableRef table) {
    if (table == null) {
      return;
    }
    if (table.getCatalog() != null) {
      databases.putIfAbsent(table.getCatalog().toLowerCase(), table.getCatalog());
    }
    for (JoinClause join : table.getJoins()) {
      collect(join.getTable());
    }
  }
}
