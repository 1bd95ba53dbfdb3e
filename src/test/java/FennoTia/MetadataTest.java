package FennoTia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MetadataTest {
	private Data360StubServer server;

	@BeforeEach
	void start() throws Exception {
		server = new Data360StubServer();
	}

	@AfterEach
	void stop() throws Exception {
		server.close();
	}

	ConnectionProps props() {
		ConnectionProps props = new ConnectionProps();
		props.set("LoginURL", server.getUrl());
		props.set("TenantEndpoint", server.getUrl());
		props.set("InitiateOAuth", "OFF");
		props.set("OAuthAccessToken", "t1");
		return props;
	}

	static Record column(Record[] columns, String name) {
		for (Record c : columns)
			if (c.getName().equals(name))
				return c;
		return null;
	}

	// ---- helpers: statements built on the query model

	static SelectQuery select(String table, Criteria where) {
		SelectQuery q = new SelectQuery(null);
		q.getColumns().add(new WildcardColumn());
		if (table != null)
			q.setSource(TableRef.builder(table).build());
		q.setWhere(where);
		return q;
	}

	static Comparison eq(String column, String value) {
		return new Comparison(new ColumnRef(column), ComparisonOperator.EQUAL, new TypedValue(ValueType.STRING, value));
	}

	static Map<String, Map<String, String>> rows(QueryResult rs, String key, String... columns) throws Exception {
		Map<String, Map<String, String>> rows = new HashMap<String, Map<String, String>>();
		while (rs.next()) {
			Map<String, String> row = new HashMap<String, String>();
			for (String c : columns)
				row.put(c, rs.getString(c));
			rows.put(rs.getString(key), row);
		}
		return rows;
	}

	static QueryResult runMetadata(ConnectionProps props, SqlNode query) throws Exception {
		MetadataConnection conn = new MetadataConnection(props);
		ExecutionContext ctx = conn.createContext(new QueryCommand(new Statement(query)));
		return conn.execute(ctx, new Session(1, null, null), ExecutionModes.ROWS);
	}

	// ---- job 7: system tables

	@Test
	void connectionPropsTableListsPropertiesWithSecretsMasked() throws Exception {
		ConnectionProps props = new ConnectionProps();
		props.set("AuthScheme", "OAuthPassword");
		props.set("User", "alice");
		props.set("Password", "secret");
		Map<String, Map<String, String>> rows = rows(runMetadata(props, select("sys_connection_props", null)), "PropertyName", "Value", "Visible");
		assertEquals("OAuthPassword", rows.get("AuthScheme").get("Value"));
		assertEquals("*****", rows.get("Password").get("Value"));
		assertEquals("alice", rows.get("User").get("Value"));
		assertFalse(rows.containsKey("RTK"));

		Map<String, Map<String, String>> visible = rows(runMetadata(props, select("sys_connection_properties", eq("Visible", "TRUE"))), "PropertyName", "Visible");
		assertTrue(visible.size() > 0 && visible.size() < rows.size());
		visible.values().forEach(r -> assertEquals("true", r.get("Visible")));
	}

	@Test
	void metadataTablesOnlyTakeSelects() throws Exception {
		DeleteRequest delete = new DeleteRequest(null);
		delete.setSource(TableRef.builder("sys_connection_props").build());
		ModelException e = assertThrows(ModelException.class, () -> runMetadata(new ConnectionProps(), delete));
		assertEquals(400, e.getCode());
		assertEquals("Only SELECT queries can be executed on metadata tables.", e.getMessage());
		assertThrows(ModelException.class, () -> runMetadata(new ConnectionProps(), select("sys_nothing", null)));
		assertFalse(runMetadata(new ConnectionProps(), select(null, null)).next());
	}

	// ---- job 4: data streams

	@Test
	void dataStreamsOfTwoPagesReachTheTableAttributes() throws Exception {
		ConnectionProps props = props();
		MetadataClient client = props.createConnection(null, null, null);
		DataStreamCatalog catalog = new DataStreamCatalog();
		catalog.load(new Context(props, client.newContext()), client.newSession());
		DataStreamInfo stream = catalog.getStream("orders_home__dll");
		assertEquals("MySource", stream.getSource());
		assertEquals("Orders", stream.getObject());
		assertEquals("UPSERT", stream.getRefreshMode());
		assertEquals("PR_MySource_Orders_abc__dll", stream.getProcedure());
		assertNull(catalog.getStream("batch1__dll"));
		assertEquals(2, server.getRequests().stream().filter(r -> r.contains("data-streams")).count());

		TableMeta orders = client.getTable("Orders__dll");
		assertEquals("MySource", orders.getAttribute(ObjectTypeNames.SOURCE_NAME));
		assertEquals("Orders", orders.getAttribute(ObjectTypeNames.OBJECT));
		assertEquals("UPSERT", orders.getAttribute(ObjectTypeNames.WRITE_MODE));
		assertEquals("Profile", orders.getAttribute(ObjectTypeNames.CATEGORY));
	}

	@Test
	void dataStreamServerErrorIsLoggedAndRethrownOnlyWhenFatalOrThrowModeAll() throws Exception {
		ConnectionProps props = props();
		props.set("LoginURL", server.getUrl() + "/missing");
		MetadataClient client = new MetadataClient(props);
		Metadata context = client.newContext();
		DataStreamCatalog catalog = new DataStreamCatalog();
		catalog.load(new Context(props, context), client.newSession());
		assertNull(catalog.getStream("orders__dll"));
		assertTrue(context.getLogger().getLines().get(0).contains("data-streams objects couldn't be retrieved"));

		context.set("ThrowMode", "All");
		assertEquals(404, assertThrows(ServiceException.class, () -> new DataStreamCatalog().load(new Context(props, context), client.newSession())).getCode());
		JsonObject noToken = new JsonObject();
		noToken.put("OAuthAccessToken", " ");
		props.set("LoginURL", server.getUrl());
		assertEquals(401, assertThrows(ModelException.class, () -> new DataStreamCatalog().load(new Context(props, client.newContext()), noToken)).getCode());
	}

	// ---- job 5: column and type metadata

	@Test
	void columnMetadataMarksSystemKeyAndUpsertColumns() throws Exception {
		Record[] columns = props().createConnection(null, null, null).getColumns("Orders__dll");
		Record system = column(columns, "cdp_sys_SourceVersion__c");
		assertTrue(system.isReadOnly() && system.isHidden());
		assertEquals("0", system.getAttribute("ColumnCapabilities"));
		Record key = column(columns, "Id__c");
		assertEquals("true", key.getAttribute("IsKey"));
		assertEquals("3", key.getAttribute("ColumnCapabilities"));
		assertFalse(key.isReadOnly());
		assertEquals(java.sql.Types.DOUBLE, column(columns, "Amount__c").getDataType());
		Record upsert = column(columns, ObjectTypeNames.UPSERT_PSEUDO_COLUMN);
		assertTrue(upsert.isHidden());
		assertEquals(java.sql.Types.BOOLEAN, upsert.getDataType());
		assertNull(column(props().createConnection(null, null, null).getColumns("Customer_Spend__cio"), ObjectTypeNames.UPSERT_PSEUDO_COLUMN));
	}

	@Test
	void objectTypesMapToSqlTypesAndSchemas() {
		assertEquals(java.sql.Types.TIMESTAMP, DataObjectTypes.toSqlType("timestamp with time zone"));
		assertEquals(DataObjectType.CalculatedInsight, DataObjectTypes.toObjectType("CalculatedInsight"));
		ModelException e = assertThrows(ModelException.class, () -> DataObjectTypes.toObjectType("xyz"));
		assertEquals(Errors.schemaResolveMessage, e.getMessage());
	}

	// ---- job 6: engagement rules

	@Test
	void selectStarOnEngagementTableGivesItsVisibleColumns() throws Exception {
		ConnectionProps props = props();
		MetadataClient meta = props.createConnection(null, null, null);
		ColumnList<FunctionContext> columns = new EngagementColumnProvider().columnsFor(props, meta, select("Web_Engagement__dlm", null));
		assertEquals(3, columns.size());
		assertEquals("Id__c", columns.items.get(0).getName());
		ColumnList<FunctionContext> orders = new EngagementColumnProvider().columnsFor(props, meta, select("Orders__dll", null));
		assertEquals(3, orders.size());
	}

	EngagementDmlGuard guard(ConnectionProps props) {
		EngagementDmlGuard guard = new EngagementDmlGuard();
		guard.setProps(props);
		return guard;
	}

	StatementRequest request(ConnectionProps props, SqlNode query) {
		return new StatementRequest(new Statement(query), new Context(props, new Metadata()));
	}

	@Test
	void engagementDeleteNeedsItsKey() throws Exception {
		ConnectionProps props = props();
		DeleteRequest delete = new DeleteRequest(null);
		delete.setSource(TableRef.builder("Web_Engagement__dlm").build());
		delete.setWhere(eq("Name__c", "x"));
		ModelException e = assertThrows(ModelException.class, () -> guard(props).validateRequest(request(props, delete)));
		assertEquals(Messages.format(Errors.DELETE_KEY_REQUIRED, "Web_Engagement__dlm", "Id__c"), e.getMessage());

		delete.setWhere(new Comparison(new ColumnRef("Id__c"), ComparisonOperator.IN,
				new ArgumentList(new FunctionArgument[] { new TypedValue(ValueType.STRING, "w1"), new TypedValue(ValueType.STRING, "w2") })));
		assertTrue(guard(props).validateRequest(request(props, delete)).isSupported());
	}

	@Test
	void updateOfUpsertTableNeedsTheUpsertColumn() throws Exception {
		ConnectionProps props = props();
		UpdateRequest update = new UpdateRequest(null);
		update.setSource(TableRef.builder("Orders__dll").build());
		update.getColumns().add(new ColumnRef("Status__c"));
		ModelException e = assertThrows(ModelException.class, () -> guard(props).validateRequest(request(props, update)));
		assertEquals(Messages.format(Errors.UPSERT_KEY_MISSING, "Orders__dll"), e.getMessage());
		update.getColumns().add(new ColumnRef(ObjectTypeNames.UPSERT_PSEUDO_COLUMN));
		e = assertThrows(ModelException.class, () -> guard(props).validateRequest(request(props, update)));
		assertEquals(Messages.format(Errors.PRIMARY_KEY_MISSING, "Orders__dll", "Id__c"), e.getMessage());
	}

	@Test
	void distinctFromAConstantIsNotPushedDown() throws Exception {
		ConnectionProps props = props();
		Comparison distinct = new Comparison(new ColumnRef("Name__c"), ComparisonOperator.DISTINCT_FROM, new TypedValue(ValueType.STRING, "y"));
		SelectQuery q = select("Web_Engagement__dlm", new LogicalCriteria(eq("Name__c", "x"), LogicalOperator.And, distinct));
		RequestResult result = guard(props).handleRequest(new ExecuteRequest(request(props, q)));
		assertEquals(1, result.getRejected().size());
		assertSame(Clause.Where, result.getClauses().get(0));
		assertEquals(ComparisonOperator.DISTINCT_FROM, ((Comparison) result.getRejected().get(0)).getOperator());
	}

	// ---- jobs 1-3: operation routing, system commands, named calls

	JobContext call(ConnectionProps props, String category, String... inputs) {
		Metadata md = new Metadata();
		md.set("connection", props);
		md.set(ObjectTypeNames.CATEGORY, category);
		for (int i = 0; i + 1 < inputs.length; i += 2)
			md.set(inputs[i], inputs[i + 1]);
		JsonObject settings = new JsonObject();
		settings.put("OAuthAccessToken", props.get("OAuthAccessToken"));
		return new JobContext(props, md, settings);
	}

	static DmlRequest dml(OpType type) {
		DmlRequest r = type == OpType.DELETE ? new DeleteRequest(null) : type == OpType.UPDATE ? new UpdateRequest(null) : new DmlRequest(null, type);
		r.setSource(TableRef.builder("Orders__dll").build());
		return r;
	}

	List<Map<String, Object>> run(ConnectionProps props, String category, String... inputs) {
		JobContext job = call(props, category, inputs);
		((CallCommand) new OperationFactory().createCommand(props, null, job)).execute(job);
		return job.getMetadata().getRows();
	}

	@Test
	void operationFactoryRoutesStatementsAndCalls() {
		ConnectionProps props = props();
		JobContext ctx = call(props, null);
		OperationFactory f = new OperationFactory();
		assertTrue(f.createCommand(props, new Statement(select("Orders__dll", null)), ctx) instanceof SqlQueryPager);
		assertTrue(f.createCommand(props, new Statement(select("IngestJobs", null)), ctx) instanceof IngestJobQuery);
		assertTrue(f.createCommand(props, new Statement(dml(OpType.UPSERT)), ctx) instanceof UpsertCommand);
		assertTrue(f.createCommand(props, new Statement(dml(OpType.DELETE)), ctx) instanceof DeleteCommand);
		assertEquals(Errors.unsupportedInsertMessage, assertThrows(ModelException.class,
				() -> f.createCommand(props, new Statement(dml(OpType.INSERT)), ctx)).getMessage());
		assertEquals(Errors.unsupportedUpdateMessage, assertThrows(ModelException.class,
				() -> f.createCommand(props, new Statement(dml(OpType.UPDATE)), ctx)).getMessage());
		props.set("EnableAsUpsert", "All");
		assertTrue(f.createCommand(props, new Statement(dml(OpType.INSERT)), ctx) instanceof UpsertCommand);
		assertTrue(f.createCommand(props, null, call(props, "SysListTables")) instanceof SysListTablesCommand);
		assertTrue(f.createCommand(props, null, call(props, "TestConnection")) instanceof TestConnectionCommand);
		assertEquals(Errors.invalidOperationMessage, assertThrows(ModelException.class,
				() -> f.createCommand(props, null, call(props, "Foo"))).getMessage());
	}

	@Test
	void systemCommandsListTablesColumnsSchemasAndProcedures() {
		ConnectionProps props = props();
		Map<Object, Object> schemas = new HashMap<Object, Object>();
		run(props, "SysListTables").forEach(r -> schemas.put(r.get("TableName"), r.get("SchemaName")));
		assertEquals(Map.of("Orders__dll", "DataLakeObject", "Web_Engagement__dlm", "DataModelObject", "Customer_Spend__cio", "CalculatedInsight"), schemas);
		assertEquals(List.of("DataLakeObject", "DataModelObject", "CalculatedInsight"),
				run(props, "SysSchemas").stream().map(r -> r.get("SchemaName")).toList());

		List<Map<String, Object>> columns = run(props, "SysListColumns", "TableName", "Orders__dll");
		assertEquals(List.of("Id__c", "Upsert", "Amount__c", "Status__c", "cdp_sys_SourceVersion__c"), columns.stream().map(r -> r.get("ColumnName")).toList());
		assertEquals("true", columns.get(0).get("IsKey"));
		assertEquals("NUMBER", columns.get(2).get("DataTypeName"));

		List<Map<String, Object>> sps = run(props, "SysSps");
		assertEquals(List.of("CreateSchema", "GetOAuthAccessToken", "GetOAuthAuthorizationUrl", "RefreshOAuthAccessToken"),
				sps.stream().map(r -> r.get("ProcedureName")).toList());
		assertEquals("Creates a schema file for the specified table.", sps.get(0).get("Description"));
		List<Map<String, Object>> params = run(props, "SysSpParams", "ProcedureName", "CreateSchema");
		assertEquals(List.of("SchemaName", "TableName", "TableDescription", "WriteToFile", "FileName", "FileStream", "Result", "FileData", "SchemaFile"),
				params.stream().map(r -> r.get("ColumnName")).toList());
		assertEquals("true", params.get(0).get("IsRequired"));
		assertEquals("Output", params.get(6).get("Direction"));
	}

	@Test
	void createSchemaReturnsTheSchemaAsFileData() {
		Map<String, Object> row = run(props(), "CreateSchema", "SchemaName", "DataLakeObject", "TableName", "Orders__dll", "WriteToFile", "false").get(0);
		assertEquals("Success", row.get("Result"));
		String rsd = new String(java.util.Base64.getDecoder().decode((String) row.get("FileData")), java.nio.charset.StandardCharsets.UTF_8);
		ScriptInfo info = ScriptInfo.parse(rsd);
		assertEquals("Orders__dll", info.title);
		assertEquals(List.of("Id__c", "Upsert", "Amount__c", "Status__c", "cdp_sys_SourceVersion__c"), info.params.stream().map(p -> p[0]).toList());
		assertTrue(rsd.contains("<attr name=\"Id__c\" key=\"true\" xs:type=\"string\""), rsd);
		info = ScriptInfo.parse(rsd.replace("><", ">\n  <"));
		assertEquals("Orders__dll", info.title);
		assertEquals(5, info.params.size());
	}

	@Test
	void authorizationUrlCarriesClientCallbackAndState() {
		ConnectionProps props = props();
		props.set("OAuthClientId", "client 1");
		String url = (String) run(props, "GetOAuthAuthorizationUrl", "CallbackUrl", "http://localhost:33333/cb", "State", "s1").get(0).get("Url");
		assertEquals(server.getUrl() + "/services/oauth2/authorize?response_type=code&client_id=client+1&redirect_uri=http%3A%2F%2Flocalhost%3A33333%2Fcb&state=s1", url);
	}

	@Test
	void tokenCallsReturnTheTokensOfTheTokenRoutes() {
		ConnectionProps props = props();
		props.set("AuthScheme", "OAuthPassword");
		props.set("User", "alice");
		props.set("Password", "secret");
		props.set("TenantEndpoint", null);
		Map<String, Object> row = run(props, "GetOAuthAccessToken").get(0);
		assertEquals(32, ((String) row.get("OAuthAccessToken")).length());
		assertNotEquals(row.get("OAuthAccessToken"), row.get("SalesforceAccessToken"));
		assertEquals(server.getUrl(), row.get("TenantEndpoint"));
		assertEquals("7200", row.get("ExpiresIn"));
		assertEquals(row.get("OAuthAccessToken"), OAuthHelper.getAccessToken(props));
		assertEquals(server.getUrl(), OAuthHelper.getTenantEndpoint(props));

		Map<String, Object> refreshed = run(props, "RefreshOAuthAccessToken", "OAuthRefreshToken", "r1").get(0);
		assertNotEquals(row.get("OAuthAccessToken"), refreshed.get("OAuthAccessToken"));
		assertEquals("r1", refreshed.get("OAuthRefreshToken"));
		assertTrue(server.getRequests().containsAll(List.of("POST /services/oauth2/token", "POST /services/a360/token")));
	}

	@Test
	void testConnectionSucceedsAgainstTheServer() {
		assertEquals("true", run(props(), "TestConnection").get(0).get("Success"));
		assertTrue(server.getRequests().contains("GET /services/data/v66.0/ssot/metadata-entities"));
	}

	// ---- job 8: metadata adapter

	@Test
	void adapterListsTablesAndPreparesPlansFromResultMetadata() throws Exception {
		ConnectionAdapter adapter = new ConnectionAdapter(props(), "EngagementDmlGuard", "d360");
		adapter.open();
		assertEquals(List.of("Orders__dll", "Web_Engagement__dlm", "Customer_Spend__cio"),
				java.util.Arrays.stream(adapter.getTables(null, "Data360", "%")).map(TableMeta::getDisplayName).toList());
		assertEquals("Orders__dll", adapter.getTables(null, "DataLakeObject", "%")[0].getDisplayName());
		assertEquals(1, adapter.getTables(null, "DataLakeObject", "Orders\\_\\_dll").length);
		assertEquals("IngestJobs", adapter.getViews(null, "Data360", "%")[0].getDisplayName());

		Statement stmt = Statement.parse("SELECT Id__c AS OrderId, Amount__c FROM Orders__dll", ParserSettings.defaults());
		stmt.getQuery().setWhere(new Comparison(new ColumnRef("Status__c"), ComparisonOperator.EQUAL, new ParameterValue("@status")));
		QueryPlan plan = adapter.prepare(stmt);
		ColumnInfo[] columns = (ColumnInfo[]) plan.getColumns();
		assertEquals(List.of("OrderId", "Amount__c"), java.util.Arrays.stream(columns).map(ColumnInfo::getName).toList());
		assertEquals(java.sql.Types.VARCHAR, columns[0].getDataType());
		assertTrue(columns[0].isPrimaryKey());
		assertEquals(java.sql.Types.DOUBLE, columns[1].getDataType());
		assertEquals("@status", ((Param) plan.getParameters()[0]).getName());

		Result rows = adapter.executeQuery(Statement.parse("SELECT Id__c, Status__c FROM Orders__dll ORDER BY Id__c", ParserSettings.defaults()), null, 0);
		assertTrue(rows.next());
		assertEquals("Open", rows.getString("Status__c"));
	}

	@Test
	void preparedJoinTypesEachTablesColumns() throws Exception {
		ConnectionAdapter adapter = new ConnectionAdapter(props(), "EngagementDmlGuard", "d360");
		ColumnInfo[] columns = (ColumnInfo[]) adapter.prepare(Statement.parse("SELECT o.Id__c, c.Total__c FROM Orders__dll o "
				+ "JOIN Customer_Spend__cio c ON o.Id__c = c.Customer__c", ParserSettings.defaults())).getColumns();
		assertEquals("Total__c", columns[1].getName());
		assertEquals(java.sql.Types.DOUBLE, columns[1].getDataType());
		ModelException e = assertThrows(ModelException.class,
				() -> adapter.prepare(Statement.parse("SELECT Id__c FROM Orders__dll o JOIN Nope__dll n ON o.Id__c = n.Id__c", ParserSettings.defaults())));
		assertEquals("The table Nope__dll was not found.", e.getMessage());
	}
}
