package FennoTia;

import java.util.ArrayList;

/**
 * Checks the database (catalog) of every table a query reads, subqueries included.
 * Mode bit 1: every table is in the statement's database (the first one named);
 * bit 2: every table is in the database given to setDatabase.
 */
final class DatabaseAccessVisitor extends QueryVisitor {
  private final int mode;
  private String database;
  private String statementDatabase;

  DatabaseAccessVisitor(QueryVisitor parent, int mode) {
    super(parent, new ArrayList<Exception>());
    this.mode = mode;
  }

  void setDatabase(String database) {
    this.database = database;
  }

  @Override
  public void rewrite(Request query, MetadataProvider metadata, VisitContext context) throws Exception {
    if (query == null) {
      return;
    }
    if (rewriteSides(query, metadata, context)) {
      return;
    }
    check(query.getSource());
    new SourceVisitor(this, errors, metadata, context).process(query);
  }

  private void check(TableRef table) {
    if (table == null) {
      return;
    }
    String catalog = table.getCatalog();
    if (catalog != null) {
      if ((mode & 1) != 0) {
        if (statementDatabase == null) {
          statementDatabase = catalog;
        } else if (!StringUtils.equalsIgnoreCase(statementDatabase, catalog)) {
          throw new UnsupportedQueryException(Localization.translate("The Query on multiple databases is not supported."));
        }
      }
      if ((mode & 2) != 0 && !StringUtils.equalsIgnoreCase(database, catalog)) {
        throw new DatabaseException(Messages.format("Access to database '{0}' is not allowed.", catalog));
      }
    }
    for (JoinClause join : table.getJoins()) {
      check(join.getTable());
    }
  }
}
