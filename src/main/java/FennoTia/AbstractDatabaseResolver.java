/*
 * Maps database names taken from a query onto Database objects held in the execution context, and
 * applies an access-rewrite visitor to statements that target one database. resolveDatabase and
 * applyAccessCheck handle an empty name list the same way: they use the context's current
 * database, or INFORMATION_SCHEMA when none is set. A configured sharedDatabase setting replaces
 * the per-name lookup, except for the fixed names listed in each method. Subclasses pass either a
 * context, from which a new MetadataHelper is built, or a connection together with an existing
 * helper.
 */
package FennoTia;

/**
 * The base class for all database resolvers.
 */
abstract class AbstractDatabaseResolver implements DatabaseResolver {
  protected final ConnectionInfo connection;
  protected ExecutionContext context;
  protected final MetadataHelper metadataHelper;
  /**
   * One instance is shared by every resolver of every subclass.
   */
  protected static final ResolverHelper helper = new ResolverHelper();

  /**
   * context is assigned first because the MetadataHelper is built from it.
   */
  protected AbstractDatabaseResolver(ExecutionContext context, ConnectionInfo connection) {
    this.context = context;
    this.connection = connection;
    this.metadataHelper = new MetadataHelper(this.context);
  }

  /**
   * Takes the context from the connection instead of a separate argument, and reuses the caller's
   * MetadataHelper.
   */
  protected AbstractDatabaseResolver(ConnectionInfo connection, MetadataHelper metadataHelper) {
    this.connection = connection;
    this.context = connection.getContext();
    this.metadataHelper = metadataHelper;
  }

  /**
   * An unknown name produces a wrapped DatabaseException instead of a null result.
   */
  protected Database getDatabase(String dbName) throws Exception {
    DatabaseEntry entry = 
        context.getDatabases().find(dbName);

    if (entry != null) {
      return entry.getDatabase();
    }

    throw Errors.wrap(
        new DatabaseException(Messages.format("Unknown database '{0}'.",
            new Object[] { dbName })));
  }

  /**
   * Returns the one Database a query runs against. A list of several names is accepted only when
   * sharedDatabase is set, and that database is returned; for example, {"a","b"} with no shared
   * database throws UnsupportedQueryException.
   */
  protected Database resolveDatabase(String[] databases) throws Exception {
    if (databases.length > 1) {
      if (context.getSettings().sharedDatabase == null) {
        throw new UnsupportedQueryException(Localization.translate("The Query on multiple databases is not supported."));
      } else {
        return context.getSettings().sharedDatabase;
      }
    } else {
      // For example, {} with current database "sales" resolves "sales"; with no current database
      // it resolves INFORMATION_SCHEMA.
      if (databases.length == 0) {
        if (context.hasCurrentDatabase()) {
          databases = new String[] { context.getCurrentDatabase() };
        } else {
          databases = new String[] { "INFORMATION_SCHEMA" };
        }
      }

      String userDatabase = databases[0];
 
      DatabaseEntry entry = 
          context.getDatabases().find(userDatabase);    

      // The name is checked even when sharedDatabase will be returned, so an unknown name fails
      // here in either case.
      if (entry == null) {
        throw Errors.wrap(
            new DatabaseException(Messages.format("Unknown database '{0}'.",
                new Object[] { userDatabase })));
      }

      // These three names ignore sharedDatabase and resolve to their own entry.
      if (StringUtils.areEqual("INFORMATION_SCHEMA", userDatabase)
              || StringUtils.areEqual("mysql", userDatabase) 
              || StringUtils.areEqual("CData", userDatabase)) {
        return entry.getDatabase();
      }

      if (context.getSettings().sharedDatabase != null) {
        return context.getSettings().sharedDatabase;
      } else {
        return entry.getDatabase();
      }
    }
  }

  /**
   * Multi-database statements and statements without a query return early with the select left
   * untouched.
   */
  protected void applyAccessCheck(Statement stmt, String[] explicitDatabases) throws Exception {
    if ((explicitDatabases.length > 1) || (stmt.getQuery() == null)) {
      return;
    }

    if (explicitDatabases.length == 0) {
      if (this.context.hasCurrentDatabase()) {
        explicitDatabases = new String[] { this.context.getCurrentDatabase() };
      } else {
        explicitDatabases = new String[] { "INFORMATION_SCHEMA" };
      }
    }

    // Unlike resolveDatabase, only INFORMATION_SCHEMA and mysql are exempt here, so CData still
    // passes through the visitor.
    if (!StringUtils.areEqual("INFORMATION_SCHEMA",
      explicitDatabases[0]) && !StringUtils.areEqual("mysql",
            explicitDatabases[0])) {
      DatabaseAccessVisitor visitor = null;

      // The visitor mode depends on whether a shared database is configured, and only in the
      // shared case is the target name given to it.
      if (this.context.getSettings().sharedDatabase == null) {
        visitor = new DatabaseAccessVisitor(null, 1);
      } else {
        visitor = new DatabaseAccessVisitor(null, 3);
        visitor.setDatabase(explicitDatabases[0]);
      }

      visitor.rewrite(stmt.getSelect(), null, VisitContext.forQuery(stmt.getQuery())); 
    }
  }
}
