package FennoTia;

/**
 * Names of the attributes, properties and session keys of Data 360 objects. Pairs that one file
 * sets and another reads hold the same string.
 */
public class ObjectTypeNames {
	// table and column attributes
	public static final String DEFAULT_TYPE = "Table";
	public static final String COLUMN_NAME = "ColumnName";
	public static final String COLUMN_LABEL = "ColumnLabel";
	public static final String TABLE_NAME = "TableName";
	public static final String LABEL = "Label";
	public static final String CATEGORY = "Category";
	public static final String IS_HIDDEN = "IsHidden";
	public static final String IS_PRIMARY_KEY = "IsPrimaryKey";
	public static final String PRIMARY_KEY_COLUMN = "PrimaryKeyColumn";
	public static final String WRITE_MODE = "WriteMode";
	public static final String UPSERT_PSEUDO_COLUMN = "Upsert";
	public static final String SOURCE_NAME = "SourceName";
	public static final String OBJECT = "Object";
	public static final String URL_PARAM_NAME = "UrlParamName";

	// schema names
	public static final String DATA_LAKE_OBJECT = "DataLakeObject";
	public static final String DATA_MODEL_OBJECT = "DataModelObject";
	public static final String CALCULATED_INSIGHT = "CalculatedInsight";
	public static final String DATA_GRAPH = "DataGraph";

	// connection properties and the session keys the OAuth setters write
	public static final String DATASPACE = "DataSpace";
	public static final String WORKLOAD_NAME = "WorkLoadName";
	public static final String LOGIN_URL = "LoginURL";
	public static final String STORED_LOGIN_URL = "StoredLoginURL";
	public static final String TENANT_ENDPOINT = "TenantEndpoint";
	public static final String STORED_TENANT_ENDPOINT = "StoredTenantEndpoint";
	public static final String OAUTH_ACCESS_TOKEN = "OAuthAccessToken";
	public static final String STORED_ACCESS_TOKEN = "StoredAccessToken";
}
