package FennoTia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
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
		Record upsert = column(columns, ObjectTypeNames.UPSERT_KEY);
		assertTrue(upsert.isHidden());
		assertEquals(java.sql.Types.BOOLEAN, upsert.getDataType());
		assertNull(column(props().createConnection(null, null, null).getColumns("Customer_Spend__cio"), ObjectTypeNames.UPSERT_KEY));
	}

	@Test
	void objectTypesMapToSqlTypesAndSchemas() {
		assertEquals(java.sql.Types.TIMESTAMP, DataObjectTypes.toSqlType("timestamp with time zone"));
		assertEquals(DataObjectType.CalculatedInsight, DataObjectTypes.toObjectType("CalculatedInsight"));
		ModelException e = assertThrows(ModelException.class, () -> DataObjectTypes.toObjectType("xyz"));
		assertEquals(Errors.schemaResolveMessage, e.getMessage());
	}
}
