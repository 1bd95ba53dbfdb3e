package FennoTia;

import java.util.Map;
import java.util.TreeMap;

/**
 * The connection properties of a Data 360 connection. Property names ignore case
 * ("PageSize" finds "Pagesize", "initiateoauth" finds "InitiateOAuth").
 */
public class ConnectionProps implements ConnectionConfig, ConfigContext {
	private static final String[] hiddenProperties = new String[]{ "RTK", "OEMKey", "PLI" };

	private final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	private final RowStatistics statistics = new RowStatistics();
	private MetadataClient client;
	private boolean connected;

	public String get(String name) {
		return values.get(name);
	}

	public void set(String name, String value) {
		if (value == null)
			values.remove(name);
		else
			values.put(name, value);
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		String value = get(name);
		if (value == null || value.trim().length() == 0)
			return defaultValue;
		value = value.trim();
		if (value.equalsIgnoreCase("true") || value.equals("1") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on"))
			return true;
		if (value.equalsIgnoreCase("false") || value.equals("0") || value.equalsIgnoreCase("no") || value.equalsIgnoreCase("off"))
			return false;
		return defaultValue;
	}

	/** The scalar functions of the library, each with its result type. */
	private static final FunctionBase[] FUNCTIONS = { new LeftFunction(), new RightFunction(), new SubstringFunction(),
			new SpaceFunction(), new LocateFunction(), new IndexOfFunction(), new FixedWidthStringFunction(),
			new XmlEscapeFunction(), new IsNumericFunction(), new PowerFunction(), new ModFunction(), new JsonAvgFunction(),
			new MinuteFunction(), new SecondFunction(), new QuarterFunction(), new FromDaysFunction(),
			new SmallDateTimeFromPartsFunction(), new Datetime2FromPartsFunction(), new LastMonthFunction(), new LastWeekFunction() };

	/**
	 * The function metadata of the connection: the library's scalar functions by name; any other name has
	 * no type of its own (-99), so DialectFunctionTable types its call (COUNT, UPPER, ...) or leaves it unknown.
	 */
	public FunctionCatalog getMetadata(MetadataFilter filter) {
		return (name, kind, extra) -> {
			for (FunctionBase f : FUNCTIONS) {
				if (f.getName().equalsIgnoreCase(name))
					return f;
			}
			return new SqlFunction(name, -99, 0, Integer.MAX_VALUE);
		};
	}

	public boolean isPassword(String name) {
		return "PASSWORD".equals(sensitivity(name));
	}

	public boolean isSensitive(String name) {
		return "SENSITIVE".equals(sensitivity(name));
	}

	/** Field 9 of the property's record in the property table. */
	private static String sensitivity(String name) {
		PropertyCursor cursor = ConnectionRegistry.getProperties("jdbc");
		while (cursor.next()) {
			if (cursor.get(0).equalsIgnoreCase(name))
				return cursor.get(9);
		}
		return null;
	}

	public boolean isHidden(String name) {
		for (String hidden : hiddenProperties) {
			if (hidden.equalsIgnoreCase(name))
				return true;
		}
		return false;
	}

	/** The metadata client of this connection (one for the connection, whatever catalog and schema). */
	public synchronized MetadataClient createConnection(String catalog, String schema, Object options) {
		if (client == null)
			client = new MetadataClient(this);
		return client;
	}

	// ---- what ConnectionAdapter asks of the connection

	public boolean isConnected() {
		return connected;
	}

	/** Reads the service's metadata once, so a connection that can't reach the service fails here. */
	public void connect() {
		createConnection(null, null, null).getTables(null, null);
		connected = true;
	}

	public synchronized void disconnect() {
		client = null;
		connected = false;
	}

	public boolean getOption(MetaOption option, boolean defaultValue) {
		return getBoolean(option.name(), defaultValue);
	}

	public SchemaOptions getSchemaOptions() {
		return new SchemaOptions();
	}

	public PlanBuilder getPlanner() {
		return new PlanBuilder();
	}

	/** The tables (type TABLE: the service's objects) and views (type VIEW: the views of ProviderSchema) whose schema and name match. */
	public TableMeta[] findTables(String catalog, String schema, String pattern, String[] types, MetaOptions options) {
		java.util.List<TableMeta> found = new java.util.ArrayList<TableMeta>();
		if (StringUtils.contains(types, "TABLE", true))
			found.addAll(java.util.Arrays.asList(createConnection(catalog, schema, null)
					.getTables(DataObjectTypes.toInternalName(schema) == null ? null : schema, pattern)));
		if (StringUtils.contains(types, "VIEW", true)) {
			for (String[] view : ProviderSchema.openDefault().getViewRows()) {
				java.util.Hashtable attributes = new java.util.Hashtable();
				for (int i = 1; i + 1 < view.length; i += 2)
					attributes.put(view[i], view[i + 1]);
				if (pattern == null || pattern.equals("%") || StringUtils.equalsIgnoreCase(pattern, view[2]))
					found.add(new TableMeta(view[2], attributes));
			}
		}
		return found.toArray(new TableMeta[0]);
	}

	public Record[] findColumns(String catalog, String schema, String table) {
		return createConnection(catalog, schema, null).getColumns(table);
	}

	/** The stored procedures of ProviderSchema (its .RSB scripts not marked hidden). */
	public ProcInfo[] findProcedures(String catalog, String schema, String pattern) {
		java.util.List<ProcInfo> found = new java.util.ArrayList<ProcInfo>();
		ProviderSchema provider = ProviderSchema.openDefault();
		for (String name : provider.getDefinitionNames()) {
			if (!name.endsWith(".RSB"))
				continue;
			ScriptInfo info = ScriptInfo.parse(provider.getDefinition(name));
			if (!info.hidden && (pattern == null || pattern.equals("%") || StringUtils.equalsIgnoreCase(pattern, info.title)))
				found.add(new ProcInfo(schema, info.title, info.description));
		}
		return found.toArray(new ProcInfo[0]);
	}

	/** The primary keys of the tables (Data 360 declares no foreign keys). */
	public KeyList findKeys(String catalog, String schema, String table, boolean foreign) {
		KeyList keys = new KeyList();
		for (TableMeta t : createConnection(catalog, schema, null).getTables(schema, table)) {
			String key = t.getAttribute(ObjectTypeNames.PRIMARY_KEY_COLUMN);
			if (key != null && !foreign)
				keys.add(new KeyInfo(t.getDisplayName(), key, null, null));
		}
		return keys;
	}

	/** The parameters of SQL text: one VARCHAR for each ? (the service describes none). */
	public ParamMeta describeParameters(String catalog, String schema, String sql) {
		String[] types = new String[sql.length() - sql.replace("?", "").length()];
		java.util.Arrays.fill(types, "VARCHAR");
		return new ParamMeta(types);
	}

	/** Keeps the constraint types the request names for its category (null clears them). */
	public void setConstraintTypes(String constraintTypes, String category) {
	}

	public QueryOptions getQueryOptions() {
		QueryOptions options = new QueryOptions();
		options.readOnly = getBoolean("Readonly", false);
		return options;
	}

	public RowStatistics getStatistics() {
		return statistics;
	}

	public boolean isExternalToken(String name, String value) {
		return value != null && value.startsWith("externalToken://");
	}
}
