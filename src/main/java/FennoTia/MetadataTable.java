package FennoTia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A system table served from metadata: its name, aliases, columns and rows. The constructor
 * sets the columns up (initColumns), so fetchRows can read them.
 */
public abstract class MetadataTable
{
  public String name;
  protected Record[] columns;

  protected MetadataTable(String name) throws Exception
  {
    this.name = name;
    initColumns();
  }

  public String[] getTableNames()
  {
    return new String[0];
  }

  public String[] getAliases()
  {
    return getTableNames();
  }

  /**
   * Gives each column its index and the table's name.
   */
  public void initColumns() throws Exception
  {
    for (int i = 0; columns != null && i < columns.length; i++)
    {
      Record c = columns[i];
      columns[i] = Record.copy(c, i, c.getCatalog(), c.getSchema(), name, name, c.getName(), c.getLabel(), c.getDataType(),
        c.getTypeName(), c.getColumnSize(), c.getScale(), c.isPrimaryKey(), c.isAutoIncrement(), c.isReadOnly(), c.isNullable(),
        c.isSearchable(), c.isCaseSensitive(), c.isHidden(), c.getDescription(), c.getDefaultValue(), c.getAttributes());
    }
  }

  protected Record stringColumn(int idx, String name, int size)
  {
    return column(idx, name, java.sql.Types.VARCHAR, "VARCHAR", size, false);
  }

  protected Record booleanColumn(int idx, String name)
  {
    return column(idx, name, java.sql.Types.BOOLEAN, "BOOLEAN", 1, false);
  }

  protected Record intColumn(int idx, String name)
  {
    return column(idx, name, java.sql.Types.INTEGER, "INTEGER", 10, false);
  }

  /**
   * A VARCHAR column that only takes input (a pseudo column).
   */
  protected Record inputColumn(int idx, String name, int size)
  {
    return column(idx, name, java.sql.Types.VARCHAR, "VARCHAR", size, true);
  }

  private Record column(int idx, String colName, int type, String typeName, int size, boolean input)
  {
    java.util.Hashtable attrs = new java.util.Hashtable();
    if (input)
      attrs.put("IsPseudoColumn", "true");
    return new Record(idx, null, null, name, name, colName, colName, type, typeName, size, 0, false, false, true, true, true,
      false, input, null, null, attrs);
  }

  /**
   * The requested columns; null asks for all of them.
   */
  protected Record[] resolveColumns(Record[] cols, Object requested)
  {
    return cols;
  }

  /**
   * Column name (lower-cased) to its index.
   */
  protected HashMap columnIndex(Record[] cols)
  {
    HashMap map = new HashMap();
    for (int i = 0; i < cols.length; i++)
      map.put(cols[i].getName().toLowerCase(), Integer.valueOf(i));
    return map;
  }

  /**
   * The value the WHERE clause gives for the column, else null.
   */
  protected String getInputValue(Request request, String col, Session session)
  {
    String[] values = getInputValues(request, col, session);
    return values == null ? null : values[0];
  }

  /**
   * All values the WHERE clause gives for the column (=, IN, OR), else null. Booleans come as "true"/"false".
   */
  protected String[] getInputValues(Request request, String col, Session session)
  {
    List<String> values = new ArrayList<String>();
    if (request != null)
      collectValues(request.getWhere(), col, values);
    return values.isEmpty() ? null : values.toArray(new String[0]);
  }

  private void collectValues(FunctionArgument where, String col, List<String> values)
  {
    if (where instanceof LogicalCriteria)
    {
      collectValues(((LogicalCriteria) where).getLeft(), col, values);
      collectValues(((LogicalCriteria) where).getRight(), col, values);
    }
    else if (where instanceof Comparison)
    {
      Comparison c = (Comparison) where;
      if (!(c.getLeft() instanceof ColumnRef) || !StringUtils.equalsIgnoreCase(((ColumnRef) c.getLeft()).getColumnName(), col))
        return;
      if (c.getOperator() == ComparisonOperator.EQUAL)
        addValue(c.getRight(), values);
      else if (c.getOperator() == ComparisonOperator.IN && c.getRight() instanceof ArgumentList)
        for (FunctionArgument a : ((ArgumentList) c.getRight()).getValues())
          addValue(a, values);
    }
  }

  private void addValue(FunctionArgument arg, List<String> values)
  {
    String v = arg.getValue().asString(null);
    if (v == null)
      return;
    if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false"))
      v = v.toLowerCase();
    values.add(v);
  }

  public abstract List<Row> fetchRows(CommandContext commandContext, Request request, Session session) throws Exception;

  public List<Row> getRows(MetadataConnection connection, Request request, Session session) throws Exception
  {
    return fetchRows(connection, request, session);
  }

  public Record[] getColumns(MetadataConnection c)
  {
    return columns;
  }
}
