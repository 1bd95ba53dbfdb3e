package FennoTia;

/**
 * Checks that a schema-qualified statement has a database to find the schema in.
 */
final class SchemaValidator {
  private final String database;

  SchemaValidator(String database) {
    this.database = database;
  }

  void validate(Statement statement) {
    if (StringUtils.isEmpty(database) && statement.getCatalog() == null) {
      throw new DatabaseException(Messages.format("No database selected for schema '{0}'.", statement.getSchema()));
    }
  }
}
