/*
 * Marks each column record with key, read-only, hidden and capability flags, then passes it to the
 * base class. The owning table is looked up through a MetadataSource opened in the constructor.
 * The last table found is cached together with isProcedure, so later columns of the same table
 * reuse it, and a new table name triggers a new lookup. When that table's write mode is UPSERT, a
 * hidden boolean pseudo-column row is committed after the first column seen for it.
 */
package FennoTia;

// Column metadata from datasource

class DataSourceColumnMetadata extends MetadataBase {
  private static final String WRITE_CAPABILITY = StringUtils.valueOf(6);
  private static final String KEY_CAPABILITY = StringUtils.valueOf(3);

  private final MetadataSource dataSource;
  private TableMeta table = null;
  private boolean isProcedure = false;

  public DataSourceColumnMetadata(ConnectionProps connectionProps, String catalog, String schema, boolean qualifiedNamesAreUnique) throws ModelException {
    super(catalog, schema, qualifiedNamesAreUnique);
    try {
      // Any failure while opening the connection is rethrown as a ModelException with code
      // DATA_SOURCE, so a constructed instance always has a dataSource.
      dataSource = new MetadataSource(connectionProps.createConnection(catalog, schema, null));
    }
    catch (Exception ex) {
      throw ErrorFactory.wrap(ex, ErrorCode.DATA_SOURCE);
    }
  }

  @Override
  public void addColumn(Metadata metadata) throws ModelException {
    JsonObject record = metadata.getRecord();
    String objectName = record.get("metadata.name");
    // The table name is the object name, or its display name when display names are on and that
    // value is non-empty.
    String tableName = objectName;

    if (useDisplayNames)
    {
      tableName = StringUtils.firstNonEmpty(record.get("metadata.displayname"), objectName);
    }

    boolean createPseudoColumn = false;
    // The lookup runs only when the name differs from the cached table's display name.
    // createPseudoColumn stays false for later columns of the same table. A procedure is an object
    // whose name starts with PR_ and ends with __dll.
    if( (table == null) || !StringUtils.textEquals(table.getDisplayName(), tableName)) {
      //check if the table supports upserts
      isProcedure = StringUtils.startsWith(objectName, "PR_", false) && StringUtils.endsWith(objectName, "__dll", false);

      table = findTable(tableName);

      if(table != null)
      {
        String writeMode = table.getAttribute(ObjectTypeNames.WRITE_MODE);
        createPseudoColumn = StringUtils.textEquals(writeMode, "UPSERT");
      }
    }

    String columnName = record.get("name");
    boolean isKey = false;
    if (table != null) {
      boolean isPrimaryKey = StringUtils.textEquals(table.getAttribute(ObjectTypeNames.PRIMARY_KEY_COLUMN), columnName);
      // A column is a key when keyQualifier is positive or when it is the table's primary key
      // column. Keys get KEY_CAPABILITY and skip the write-capability step below.
      isKey = record.getInt("keyQualifier") > 0  || isPrimaryKey;
      if (isKey) {
        metadata.set("ColumnCapabilities", KEY_CAPABILITY);
        metadata.set("IsKey", "true");
        if (isPrimaryKey) {
          metadata.set(ObjectTypeNames.IS_PRIMARY_KEY, "true");
        }
      }
    }

    if (useDisplayNames)
    {
      // The display name replaces columnName only after the primary key match, which compares the
      // raw name.
      columnName = StringUtils.firstNonEmpty(record.get("displayName"), columnName);
    }

    // Example: a non-key column named cdp_sys_x in a found, non-procedure table is read-only and
    // hidden. A key column with that name is still hidden but not read-only.
    boolean isReadOnly = isProcedure || (table == null) || (!isKey && isSystemColumn(record.get("name")));

    if (!isKey) {
      // Non-key columns get capability 0 when read-only and WRITE_CAPABILITY otherwise.
      metadata.set("ColumnCapabilities", isReadOnly ? "0" : WRITE_CAPABILITY);
    }

    metadata.set("IsReadOnly", StringUtils.valueOf(isReadOnly));
    metadata.set(ObjectTypeNames.IS_HIDDEN, StringUtils.valueOf(table == null || isSystemColumn(record.get("name"))));
    metadata.set("IsStandardColumn", StringUtils.valueOf(isProcedure));
    super.addColumn(metadata);

    if(createPseudoColumn)
    {
      // Runs after super.addColumn and reuses the same metadata object, setting pseudo-column
      // fields on it before committing them as a separate row.
      addPseudoColumn(metadata, tableName, ObjectTypeNames.UPSERT_PSEUDO_COLUMN);
    }
  }

  protected boolean isSystemColumn(String columnName) {
    // Matches by prefix, so DataSource__c also matches any longer name that starts with it.
    return matchesAnyPrefix(columnName, "cdp_sys_", "KQ_", "DataSource__c", "DataSourceObject__c" );
  }

  private boolean matchesAnyPrefix(String columnName, String... prefixes) {
    for (String prefix : prefixes) {
      if (StringUtils.startsWith(columnName, prefix, false)) {
        return true;
      }
    }
    return false;
  }

  private TableMeta findTable(String tableName) throws ModelException {
    if (dataSource.hasTable(tableName)) {
      return dataSource.getTable(tableName);
    }
    // null means the table is unknown, which makes every column of it read-only and hidden.
    return null;
  }

  private void addPseudoColumn(Metadata metadata, String tableName, String columnName) throws ModelException
  {
    metadata.set("CatalogName", catalog);
    metadata.set("SchemaName", schema);
    metadata.set("BaseSchemaName", schema);
    metadata.set("TableName", tableName);
    metadata.set("ColumnName", columnName);
    metadata.set("DataTypeName", "boolean");
    metadata.set("IsKey", "false");
    metadata.set("IsNullable", "false");
    metadata.set("IsPseudoColumn", "true");
    metadata.set("other:filterable", "false");
    metadata.set("other:supportedoperators", "");
    metadata.set(ObjectTypeNames.COLUMN_LABEL, columnName.toLowerCase());
    metadata.set(ObjectTypeNames.IS_HIDDEN, "true");
    metadata.set("IsReadOnly", "false");
    metadata.commitRow();
  }
}
