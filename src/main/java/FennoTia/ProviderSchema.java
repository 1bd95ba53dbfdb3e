/*
 * Serves fixed, in-memory script definitions, keyed by upper-cased file name, together with
 * view-metadata rows, all grouped by upper-cased catalog name. A static initializer fills both
 * static maps once, at class load. open looks a catalog up case-insensitively and returns an
 * instance whose fields point at that catalog's stored table and list. An unknown catalog gets an
 * empty instance instead. Instance methods then read definitions by name, also case-insensitively.
 */
package FennoTia;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class ProviderSchema {
  /**
   * Maps each upper-cased catalog name to its definitions table. The table's keys are upper-cased
   * script file names, suffix included, and its values are script XML text. Only the static
   * initializer writes to it.
   */
  private static Hashtable<String, Hashtable<String, String>> definitionsByCatalog = new Hashtable();
  /**
   * Maps each upper-cased catalog name to its list of view rows; each row is a flat string array
   * in the layout built by addViewRow.
   */
  private static Hashtable<String, List<String[]>> viewRowsByCatalog = new Hashtable();
  /**
   * Either a fresh empty list or, once open finds the catalog, the very list object stored in
   * viewRowsByCatalog.
   */
  private List<String[]> viewRows;
  /**
   * Either a fresh empty table or, once open finds the catalog, the very table object stored in
   * definitionsByCatalog.
   */
  private Hashtable<String, String> definitions;

  /**
   * Private, so instances come only from open and openDefault. The empty collections let an
   * unknown catalog behave as a schema with no definitions and no views.
   */
  private ProviderSchema() {
    this.definitions = new Hashtable();
    this.viewRows = new ArrayList();
  }

  /**
   * Upper-cases the name before the lookup, so "IngestJobs.rsd" finds the key INGESTJOBS.RSD.
   * Returns null for a null or empty name and for a name not in the table, so callers must check
   * for null.
   */
  public String getDefinition(String name) {
    String definition = null;
    if (name != null && name.length() > 0) {
      name = name.toUpperCase();
      if (this.definitions.containsKey(name)) {
        definition = this.definitions.get(name);
      }
    }
    return definition;
  }

  /**
   * Returns the stored list itself. For a known catalog, adding or removing rows through it
   * changes what every later open of that catalog sees.
   */
  public List<String[]> getViewRows() {
    return this.viewRows;
  }

  /**
   * Inherits getDefinition's case folding, so a null or empty name yields false.
   */
  public boolean hasDefinition(String name) {
    return getDefinition(name) != null;
  }

  /**
   * Builds a new array sized to the table and fills it from the key enumeration. The order follows
   * the Hashtable's internal order, not insertion order. Names come back upper-cased, as stored,
   * and an empty schema yields a zero-length array.
   */
  public String[] getDefinitionNames() {
    Enumeration itor = this.definitions.keys();
    String[] results = new String[this.definitions.size()];
    int i = 0;
    // i stays in range because the array was sized from this same table just before the
    // enumeration.
    while (itor.hasMoreElements())
      results[(i++)] = ((String)itor.nextElement());
    return results;
  }

  /**
   * Shortcut for the one catalog that the static initializer registers.
   */
  public static ProviderSchema openDefault() throws ModelException {
    return open("SalesforceData360");
  }

  public static boolean hasCatalog(String name) {
    // Uses the same folding as open, so hasCatalog and open agree for any casing. A null name
    // throws NullPointerException here instead of returning false.
    name = name.toUpperCase();
    return definitionsByCatalog.containsKey(name);
  }

  public static ProviderSchema open(String catalog) throws ModelException {
    // Upper-casing lets any casing match the stored key; a null catalog throws
    // NullPointerException at this point.
    catalog = catalog.toUpperCase();

    // an unknown catalog yields an empty schema
    ProviderSchema schema = new ProviderSchema();
    // Only the definitions map is checked, then the same key is read from the view map. The
    // initializer registers the built-in catalog in both maps, so viewRows is not null for it.
    if (definitionsByCatalog.containsKey(catalog)) {
      schema.definitions = definitionsByCatalog.get(catalog);
      schema.viewRows = viewRowsByCatalog.get(catalog);
    }
    return schema;
  }

  /**
   * Registers the list under the upper-cased catalog name before filling it. The map holds the
   * list by reference, so rows added afterwards are visible through the map.
   */
  private static void initViews() {
    List rows = new ArrayList();

    viewRowsByCatalog.put("SalesforceData360".toUpperCase(), rows);

    addViewRow(rows);
  }

  /**
   * Appends the one row describing the ingest-jobs view. The array starts with the kind marker
   * VIEW, then alternates attribute names and values: title, schema, description, and three flags
   * marking the view as not insertable, not updateable and not deletable.
   */
  private static void addViewRow(List<String[]> rows) {
    rows.add(new String[] { "VIEW", 
      "title", "IngestJobs", 
      "other:schema", "DataLakeObjects", 
      "description", "Retrieves all Ingest jobs in Data 360.", 
      "other:isInsertable", "false", 
      "other:isUpdateable", "false", 
      "other:isDeletable", "false" });
  }

  /**
   * Runs once, when the class is first initialized, before any static method can read the maps.
   * initViews runs first. The definitions table is registered in the catalog map before its
   * entries are put, which works because the map keeps a reference to the same table object.
   */
  static
  {
    initViews();
    // Each key includes its suffix and is upper-case, so a getDefinition request must also carry
    // the suffix; the upper-casing in getDefinition takes care of the casing.
    Hashtable htSalesforceData360 = new Hashtable();

    definitionsByCatalog.put("SalesforceData360".toUpperCase(), htSalesforceData360);

    // Ingest-jobs view: declares thirteen columns with Id as key. Id and State are filterable with
    // equality only. State is limited to five listed values and exposed under the filter name
    // states. Its GET script passes the request to the provider operation caller.
    htSalesforceData360.put("INGESTJOBS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"IngestJobs\" other:schema=\"DataLakeObjects\" description=\"Retrieves all Ingest jobs in Data 360.\"><attr name=\"Id\" key=\"true\" xs:type=\"string\" desc=\"The Id of the ingest job.\" other:filterable=\"true\" other:supportedoperators=\"=\" /><attr name=\"SourceName\" xs:type=\"string\" desc=\"The name of the Ingestion API connector.\" /><attr name=\"Object\" xs:type=\"string\" desc=\"The object type for the data being processed. Use only a single object type per job.\" /><attr name=\"Operation\" xs:type=\"string\" desc=\"The processing operation for the job. Valid values are upsert and delete.\" /><attr name=\"CreatedById\" xs:type=\"string\" desc=\"The Id of the user who created the job.\" /><attr name=\"CreatedDate\" xs:type=\"datetime\" desc=\"The date time when the job was created.\" /><attr name=\"SystemModstamp\" xs:type=\"datetime\" desc=\"The date time when the job was modified.\" isnullable=\"true\" /><attr name=\"State\" xs:type=\"string\" desc=\"The state of the job.\" other:filterable=\"true\" other:supportedoperators=\"=\" values=\"Open,UploadComplete,Failed,Aborted,JobComplete\" other:filterName=\"states\" /><attr name=\"ContentType\" xs:type=\"string\" desc=\"The content type of the data uploaded in the job.\" /><attr name=\"ApiVersion\" xs:type=\"string\" desc=\"The API version utilized in the job.\" /><attr name=\"ContentUrl\" xs:type=\"string\" desc=\"The url to upload the data for the job.\" /><attr name=\"Retries\" xs:type=\"integer\" desc=\"The automatic retry times.\" /><attr name=\"TotalProcessingTime\" xs:type=\"integer\" desc=\"The total time that was required for the job to finish.\" /></rsb:info><rsb:script method=\"GET\"><rsb:push op=\"salesforcedata360adoProviderOperationCaller\" /></rsb:script></rsb:script>");

    // Stored-procedure call table: accepts and returns any fields through the wildcard names, sets
    // operationName to SysCall, and pushes the result of the provider operation call.
    htSalesforceData360.put("SYS_CALL.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_call\" description=\"This is a system table which allows you call a stored procedure. Normally you do not use this table directly.\"><input name=\"*\" description=\"The query we want to execute.\" /><output name=\"*\" description=\"The query result.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"SysCall\" /><rsb:call op=\"salesforcedata360adoProviderOperationCaller\"><rsb:push /></rsb:call></rsb:script>");

    // Connection test: sets operationName to testconnection and pushes the provider operation's
    // output; it declares no columns and no inputs.
    htSalesforceData360.put("SYS_CONNECT.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\"></rsb:info><rsb:set attr=\"operationName\" value=\"testconnection\" /><rsb:push op=\"salesforcedata360adoProviderOperationCaller\" /></rsb:script>");

    // Generic data table: requires a Table input and accepts any other inputs. It routes GET,
    // POST, MERGE and DELETE to the same provider operation caller, so one script serves both
    // reads and writes.
    htSalesforceData360.put("SYS_DATA.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Data\" description=\"This is a system table that provides data from the specified SalesforceData360 List. Normally you do not use this table directly. It is used when you access data from custom lists.\"><input name=\"*\" desc=\"Input varies depending on the table.\" /><input name=\"Table\" desc=\"The name of the table.\" required=\"true\" /></rsb:info><rsb:script method=\"GET\"><rsb:push op=\"salesforcedata360adoProviderOperationCaller\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"salesforcedata360adoProviderOperationCaller\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"salesforcedata360adoProviderOperationCaller\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"salesforcedata360adoProviderOperationCaller\" /></rsb:script></rsb:script>");

    // Index listing: declares six columns and a TableName input, and hands the work to a core
    // operation instead of the provider operation caller.
    htSalesforceData360.put("SYS_INDEXES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Indexes\" desc=\"This is a system table that lists the indexes of the table.\"><attr name=\"IndexName\" desc=\"The name of the index.\" /><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"IsUnique\" xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\" /><attr name=\"IsPrimary\" xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\" /><attr name=\"Type\" desc=\"The type of the column.\" /><attr name=\"SortOrder\" desc=\"The order used in the collation of the index.\" /><input name=\"TableName\" desc=\"The name of the table to list indexes for.\" /></rsb:info><rsb:push op=\"coreListIndexes\" /></rsb:script>");

    // Schema listing: its outer script and info elements use the api prefix. It sets operationName
    // to SysSchemas and pushes the call's output item named out.
    htSalesforceData360.put("SYS_SCHEMAS.RSD", "<api:script xmlns:api=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.cdata.com/ns/rsbscript/2\" xmlns:other=\"http://apiscript.com/other?v1\"><api:info title=\"sys_schemas\" desc=\"Lists the object types in the data space.\"><input name=\"*\" /><output name=\"*\" /></api:info><rsb:set attr=\"operationName\" value=\"SysSchemas\" /><rsb:call op=\"salesforcedata360adoProviderOperationCaller\" out=\"out\"><rsb:push item=\"out\" /></rsb:call></api:script>");

    // Procedure-parameter metadata: takes SchemaName and ProcedureName inputs and sets
    // operationName to sysspparams.
    htSalesforceData360.put("SYS_SPPARAMS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_spparams\" description=\"This is a system table that lists the metadata of the procedure parameters.\"><input name=\"SchemaName\" description=\"The name of the schema of the procedure to describe.\" /><input name=\"ProcedureName\" description=\"The name of the procedure to describe.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"sysspparams\" /><rsb:call op=\"salesforcedata360adoProviderOperationCaller\"><rsb:push /></rsb:call></rsb:script>");

    // Same shape as the SYS_CALL.RSD entry, with wildcard input and output, but it sets
    // operationName to syssps.
    htSalesforceData360.put("SYS_SPS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_sps\" description=\"This is a system table which allows you call a stored procedure. Normally you do not use this table directly.\"><input name=\"*\" description=\"The query we want to execute.\" /><output name=\"*\" description=\"The query result.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"syssps\" /><rsb:call op=\"salesforcedata360adoProviderOperationCaller\"><rsb:push /></rsb:call></rsb:script>");

    // Column metadata: declares five columns, two of them boolean, and SchemaName and TableName
    // inputs. operationName is syslistcolumns, and the result is pushed directly rather than
    // inside a call block.
    htSalesforceData360.put("SYS_TABLECOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_tablecolumns\" description=\"This is a system table that lists the metadata of the table columns.\"><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" /><attr name=\"SystemDataType\" desc=\"The data type of the column.\" /><attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" /><attr name=\"Description\" desc=\"The description of the column.\" /><input name=\"SchemaName\" desc=\"The name of the table to describe.\" /><input name=\"TableName\" desc=\"The name of the table to describe.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"syslistcolumns\" /><rsb:push op=\"salesforcedata360adoProviderOperationCaller\" /></rsb:script>");

    // Table listing: declares five columns and an optional SchemaName input, and sets
    // operationName to syslisttables.
    htSalesforceData360.put("SYS_TABLES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_tables\" description=\"This lists the available tables.\"><attr name=\"Id\" /><attr name=\"SchemaName\" /><attr name=\"CatalogName\" /><attr name=\"TableType#\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><input name=\"SchemaName\" desc=\"The schema containing the given table.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"syslisttables\" /><rsb:call op=\"salesforcedata360adoProviderOperationCaller\"><rsb:push /></rsb:call></rsb:script>");

    // Schema-generation procedure: SchemaName and TableName are required. Per the script's own
    // descriptions, WriteToFile chooses between writing to FileName and returning the output
    // through FileStream or as Base64 FileData.
    htSalesforceData360.put("CREATESCHEMA.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"CreateSchema\" desc=\"Creates a schema file for the specified table.\"><input name=\"SchemaName\" desc=\"The schema name of the table or view.\" required=\"True\" /><input name=\"TableName\" desc=\"The name of the table for which to create a schema.\" required=\"True\" /><input name=\"TableDescription\" desc=\"An optional description of the table. If not provided, the driver automatically generates a default description.\" /><input name=\"WriteToFile\" desc=\"Whether to write the contents of the generated schema to a file or not. The input defaults to true. Set it to false to write to FileStream or FileData.\" /><input name=\"FileName\" desc=\"The filename of the schema to generate. Ex: 'Accounts.rsd'\" other:ispath=\"true\" /><input name=\"FileStream\" desc=\"An instance of an output stream where file data is written to. Only used if WriteToFile=false.\" streamoutput=\"true\" /><output name=\"Result\" desc=\"Returns Success or Failure.\" /><output name=\"FileData\" desc=\"The generated schema encoded in Base64. Only returned if WriteToFile=false and FileStream is not provided.\" /><output name=\"SchemaFile\" desc=\"The generated schema file.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"CreateSchema\" /><rsb:call op=\"salesforcedata360adoProviderOperationCaller\"><rsb:push /></rsb:call></rsb:script>");

    // Access-token procedure: AuthMode is limited to APP or WEB, defaulting to APP. It returns the
    // scope, access, refresh, expiry and endpoint values from the call's out item.
    htSalesforceData360.put("GETOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAccessToken\" description=\"Gets an authentication token from SalesforceData360.\"><input name=\"AuthMode\" description=\"The type of authentication mode to use. Select App for getting authentication tokens via a desktop app. Select Web for getting authentication tokens via a Web app.\" values=\"APP,WEB\" default=\"APP\" /><input name=\"Scope\" description=\"A comma-separated list of permissions to request from the user. Please check the SalesforceData360 API for a list of available permissions.\" /><input name=\"CallbackUrl\" description=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL you have specified in the SalesforceData360 app settings. Only needed when the Authmode parameter is Web.\" /><input name=\"Verifier\" description=\"The verifier returned from SalesforceData360 after the user has authorized your app to have access to their data. This value will be returned as a parameter to the callback URL.\" /><input name=\"State\" description=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the SalesforceData360 authorization server and back. Uses include redirecting the user to the correct resource in your site, nonces, and cross-site-request-forgery mitigations.\" /><input name=\"PKCEVerifier\" description=\"Specifies 128 bytes of random data with high entropy to make guessing the code value difficult. Used when AuthScheme=OAuthPKCE.\" /><input name=\"*\" /><output name=\"Scope\" description=\"The scopes that were approved and granted by the user for this access token.\" /><output name=\"OAuthAccessToken\" description=\"The access token used for communication with SalesforceData360.\" /><output name=\"SalesforceAccessToken\" description=\"The access token used for communication with Salesforce.\" /><output name=\"OAuthRefreshToken\" description=\"The OAuth refresh token.\" /><output name=\"ExpiresIn\" description=\"The remaining lifetime on the access token. A -1 denotes that it will not expire.\" /><output name=\"TenantEndpoint\" description=\"The login url.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAccessToken\" /><rsb:call op=\"salesforcedata360adoProviderOperationCaller\" out=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script>");

    // Authorization-URL procedure: Grant_Type is limited to Implicit or Code, and the script
    // declares a single Url output.
    htSalesforceData360.put("GETOAUTHAUTHORIZATIONURL.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAuthorizationUrl\" desc=\"Gets the authorization URL that must be opened separately by the user to grant access to your OAuth application. Only needed when developing Web apps.\"><input name=\"CallbackUrl\" desc=\"The page to return the user to after authorization is complete.\" /><input name=\"Scope\" desc=\"A space-separated scope of permissions you need the app to have access to. The available values are api, chatter_api, full, id, refresh_token, visualforce, web. For more details, refer to: http://help.salesforce.com/help/doc/en/remoteaccess_oauth_scopes.htm.\" /><input name=\"Grant_Type\" desc=\"The type of authorization to be granted for your OAuth app. If this is set to code, the stored procedure will return an authorization URL containing the verifier code in a query string parameter, which you will need to submit back with the GetOAuthAccessToken stored procedure. If set to implicit, the OAuth access token is returned directly in the URL.\" values=\"Implicit,Code\" /><input name=\"State\" desc=\"Any value that you wish to be sent with the callback.\" /><input name=\"PKCEVerifier\" desc=\"Specifies 128 bytes of random data with high entropy to make guessing the code value difficult. Used when AuthScheme=OAuthPKCE.\" /><input name=\"*\" /><output name=\"Url\" desc=\"The authorization url.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAuthorizationUrl\" /><rsb:call op=\"salesforcedata360adoProviderOperationCaller\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script>");

    // Token-refresh procedure: the OAuthRefreshToken input is required. Its outputs match the
    // access-token procedure's outputs without Scope and TenantEndpoint.
    htSalesforceData360.put("REFRESHOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"RefreshOAuthAccessToken\" description=\"Refreshes the OAuth access token used for authentication with SalesforceData360.\"><input name=\"OAuthRefreshToken\" description=\"Set this to the token value that expired.\" required=\"true\" /><input name=\"*\" /><output name=\"OAuthAccessToken\" description=\"The authentication token returned from SalesforceData360. This can be used in subsequent calls to other operations for this particular service.\" /><output name=\"SalesforceAccessToken\" description=\"The access token used for communication with Salesforce.\" /><output name=\"OAuthRefreshToken\" description=\"The OAuth refresh token.\" /><output name=\"ExpiresIn\" description=\"The remaining lifetime on the access token.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"RefreshOAuthAccessToken\" /><rsb:call op=\"salesforcedata360adoProviderOperationCaller\" out=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script>");

    // Hidden license-activation procedure: both inputs are required. It is handled by the core
    // install-license operation, which the trial-license entry below also uses.
    htSalesforceData360.put("SYS_ACTIVATELICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");

    // Hidden cache-clearing procedure: CacheType takes one of six listed values, and Name narrows
    // the clearing to a single table or procedure.
    htSalesforceData360.put("SYS_CLEARMETADATACACHE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\"><input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" /><input name=\"Name\" desc=\"The table or procedure name.\" /></rsb:info><rsb:push op=\"coreClearMetadataCache\" /></rsb:script>");

    // Hidden trial-license procedure: three inputs are required, and it uses the same core
    // operation as license activation.
    htSalesforceData360.put("SYS_INSTALLTRIALLICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"Name\" required=\"true\" desc=\"The user name.\" /><input name=\"Email\" required=\"true\" desc=\"The user email address.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");

    // Internal extension-column list: declares one string column of size 255, tagged as an
    // api_call extension. The script carries metadata only and has no executable body.
    htSalesforceData360.put("SYS_EXTENSIONCOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\"><attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" /></rsb:info></rsb:script>");
  }
}
