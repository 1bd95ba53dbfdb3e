package FennoTia;

import java.util.Hashtable;

/**
 * Column metadata: where the column lives, its type and its flags, plus free-form attributes.
 * (Declared in the package, so the name does not bind to java.lang.Record.)
 */
public class Record
{
	private final int index;
	private final String catalog;
	private final String schema;
	private final String table;
	private final String tableLabel;
	private final String name;
	private final String label;
	private final int dataType;
	private final String typeName;
	private final int columnSize;
	private final int scale;
	private final boolean primaryKey;
	private final boolean autoIncrement;
	private final boolean readOnly;
	private final boolean nullable;
	private final boolean searchable;
	private final boolean caseSensitive;
	private final boolean hidden;
	private final String description;
	private final String defaultValue;
	private final Hashtable attributes;

	public Record(int index, String catalog, String schema, String table, String tableLabel, String name, String label,
			int dataType, String typeName, int columnSize, int scale, boolean primaryKey, boolean autoIncrement,
			boolean readOnly, boolean nullable, boolean searchable, boolean caseSensitive, boolean hidden,
			String description, String defaultValue, Hashtable attributes)
	{
		this.index = index;
		this.catalog = catalog;
		this.schema = schema;
		this.table = table;
		this.tableLabel = tableLabel;
		this.name = name;
		this.label = label;
		this.dataType = dataType;
		this.typeName = typeName;
		this.columnSize = columnSize;
		this.scale = scale;
		this.primaryKey = primaryKey;
		this.autoIncrement = autoIncrement;
		this.readOnly = readOnly;
		this.nullable = nullable;
		this.searchable = searchable;
		this.caseSensitive = caseSensitive;
		this.hidden = hidden;
		this.description = description;
		this.defaultValue = defaultValue;
		this.attributes = attributes == null ? new Hashtable() : attributes;
	}

	public static Record copy(Record src, int index, String catalog, String schema, String table, String tableLabel,
			String name, String label, int dataType, String typeName, int columnSize, int scale, boolean primaryKey,
			boolean autoIncrement, boolean readOnly, boolean nullable, boolean searchable, boolean caseSensitive,
			boolean hidden, String description, String defaultValue, Hashtable attributes)
	{
		return new Record(index, catalog, schema, table, tableLabel, name, label, dataType, typeName, columnSize, scale,
				primaryKey, autoIncrement, readOnly, nullable, searchable, caseSensitive, hidden, description,
				defaultValue, attributes == null ? null : new Hashtable(attributes));
	}

	/**
	 * A copy whose attributes are this record's with the given ones put over them.
	 */
	@SuppressWarnings("unchecked")
	public static Record withAttributes(Record src, Hashtable attributes)
	{
		Hashtable merged = new Hashtable(src.attributes);
		merged.putAll(attributes);
		return copy(src, src.index, src.catalog, src.schema, src.table, src.tableLabel, src.name, src.label,
				src.dataType, src.typeName, src.columnSize, src.scale, src.primaryKey, src.autoIncrement, src.readOnly,
				src.nullable, src.searchable, src.caseSensitive, src.hidden, src.description, src.defaultValue, merged);
	}

	public int getIndex() { return index; }

	public String getCatalog() { return catalog; }

	public String getSchema() { return schema; }

	public String getTable() { return table; }

	public String getTableLabel() { return tableLabel; }

	public String getName() { return name; }

	public String getLabel() { return label; }

	/** The java.sql.Types code. */
	public int getDataType() { return dataType; }

	public String getTypeName() { return typeName; }

	public int getColumnSize() { return columnSize; }

	public int getScale() { return scale; }

	public String getDescription() { return description; }

	public String getDefaultValue() { return defaultValue; }

	public Hashtable getAttributes() { return attributes; }

	public String getAttribute(String key)
	{
		Object v = attributes.get(key);
		return v == null ? null : v.toString();
	}

	public boolean isPrimaryKey() { return primaryKey; }

	public boolean isAutoIncrement() { return autoIncrement; }

	public boolean isReadOnly() { return readOnly; }

	public boolean isNullable() { return nullable; }

	public boolean isSearchable() { return searchable; }

	public boolean isCaseSensitive() { return caseSensitive; }

	public boolean isHidden() { return hidden; }

	/** A column whose value the server computes (attribute "IsComputed"). */
	public boolean isComputed()
	{
		return "true".equalsIgnoreCase(getAttribute("IsComputed"));
	}

	/** A column that may be selected: not hidden, unless attribute "IsSelectable" says otherwise. */
	public boolean isSelectable()
	{
		String v = getAttribute("IsSelectable");
		return v == null ? !hidden : "true".equalsIgnoreCase(v);
	}

	public DataType getDescriptor()
	{
		return new DataType(dataType, typeName, columnSize, scale);
	}
}
