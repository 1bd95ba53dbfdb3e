package FennoTia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Data360TransportTest {
	private Data360StubServer server;

	@BeforeEach
	void start() throws Exception {
		server = new Data360StubServer();
	}

	@AfterEach
	void stop() throws Exception {
		server.close();
	}

	private Metadata context(String loginUrl) {
		ConnectionProps props = new ConnectionProps();
		props.set("LoginURL", loginUrl);
		props.set("TenantEndpoint", server.getUrl());
		props.set("InitiateOAuth", "OFF");
		props.set("OAuthAccessToken", "t1");
		Metadata md = new Metadata();
		md.set("connection", props);
		return md;
	}

	private static JsonObject session(String token) {
		JsonObject session = new JsonObject();
		session.put("OAuthAccessToken", token);
		return session;
	}

	private void testConnection(Metadata md, JsonObject session) {
		ConnectionProps props = (ConnectionProps) md.get("connection");
		new MetadataConnectionTest().test(md, session, null, new TestContext(props));
	}

	@Test
	void testConnectionReadsMetadataThenIngestJobs() {
		testConnection(context(server.getUrl()), session("t1"));
		assertEquals(List.of("GET /services/data/v66.0/ssot/metadata-entities", "GET /api/v1/ingest/jobs?limit=1&offset=0"),
				server.getRequests());
	}

	@Test
	void readonlyTestConnectionMakesOnlyTheMetadataRequest() {
		Metadata md = context(server.getUrl());
		((ConnectionProps) md.get("connection")).set("readonly", "true");
		testConnection(md, session("t1"));
		assertEquals(List.of("GET /services/data/v66.0/ssot/metadata-entities"), server.getRequests());
	}

	@Test
	void defaultLoginUrlWithInitiateOAuthOffIsRefused() {
		ModelException e = assertThrows(ModelException.class,
				() -> testConnection(context("https://login.salesforce.com"), session("t1")));
		assertEquals(Errors.loginUrlRequiredMessage, e.getMessage());
		assertTrue(server.getRequests().isEmpty());
	}

	@Test
	void requestWithoutTokenGetsTheAuthError() {
		ModelException e = assertThrows(ModelException.class, () -> testConnection(context(server.getUrl()), session(" ")));
		assertEquals(401, e.getCode());
		assertTrue(e.getMessage().contains("Session expired or invalid"), e.getMessage());
	}

	@Test
	void tokenExchangeReturnsTheA360Token() {
		OAuthSettings oauth = new OAuthSettings();
		oauth.setAccessTokenUrl(server.getUrl() + "/services/oauth2/token");
		String coreToken = oauth.requestToken("password");
		JsonObject reply = OAuthHelper.requestAccessToken(context(server.getUrl()), oauth);
		assertEquals(server.getUrl(), reply.get("instance_url"));
		assertEquals(32, reply.getLength("access_token"));
		assertNotEquals(coreToken, reply.get("access_token"));
		assertEquals(List.of("POST /services/oauth2/token", "POST /services/a360/token"), server.getRequests());
	}

	@Test
	void tokenReplyWithErrorDescriptionBecomesServerError() {
		OAuthSettings oauth = new OAuthSettings();
		oauth.setAccessTokenUrl(server.getUrl() + "/services/oauth2/token");
		oauth.requestToken("password");
		oauth.setAccessToken("");
		ModelException e = assertThrows(ModelException.class, () -> OAuthHelper.requestAccessToken(context(server.getUrl()), oauth));
		assertEquals("subject_token is required", e.getMessage());
	}

	@Test
	void oauthJwtNamesTheMissingProperties() {
		ConnectionProps props = new ConnectionProps();
		props.set("AuthScheme", "OAuthJWT");
		OAuthSettings oauth = new OAuthSettings();
		oauth.setJwtCertSubject("CN=me");
		ModelException e = assertThrows(ModelException.class, () -> OAuthHelper.validateOAuthAttributes(props, oauth));
		assertEquals("The properties OAuthJWTCert, OAuthJWTIssuer are required by OAuthJWT.", e.getMessage());
	}

	@Test
	void failedQueryGivesCodeAndNestedMessage() {
		SalesforceJsonConnection c = new SalesforceJsonConnection(context(server.getUrl()), session("t1"));
		c.buildUrl(0, "/services/data/v66.0/ssot/query-sql");
		c.setRequestBody("{\"sql\":\"SELECT Id__c FROM Nope__dll\"}");
		ServiceException e = assertThrows(ServiceException.class, c::executePost);
		assertEquals(400, e.getCode());
		assertTrue(e.getMessage().startsWith("[BAD_REQUEST] Table \"Nope__dll\" not found"), e.getMessage());
	}

	@Test
	void secondQueryOnAConnectionReturnsOnlyItsRecords() {
		SalesforceJsonConnection c = new SalesforceJsonConnection(context(server.getUrl()), session("t1"));
		c.buildUrl(1, "/api/v1/ingest/jobs/750x");
		c.setSingleField("/json");
		c.query("get");
		assertEquals(1, c.query("get").size());
	}

	@Test
	void queryRecordsReachCollectorAndWriter() {
		SalesforceJsonConnection c = new SalesforceJsonConnection(context(server.getUrl()), session("t1"));
		c.buildUrl(0, "/services/data/v66.0/ssot/query-sql");
		c.setFields("/json/data", "/json/metadata", "/json");
		c.setRequestBody("{\"sql\":\"SELECT Id__c, Status__c FROM Orders__dll ORDER BY Id__c\",\"rowLimit\":2}");
		List<JsonObject> records = c.query("post");

		assertEquals(5, records.size());
		JsonObject root = records.get(4);
		assertEquals("3", root.get("status.rowCount"));
		assertEquals("Finished", root.get("status.completionStatus"));

		List<String> results = new ArrayList<String>();
		RowCollectorListener listener = new RowCollectorListener() {
			public void onResult(int res, int count, boolean[] truncated) { results.add(res + ":" + count); }
			public void onLargeObject(int row, String col, String type, long size, String lob, String thumb, String warning) {}
		};
		RowCollector collector = new RowCollector(listener, null);
		Map<String, Integer> names = new HashMap<String, Integer>(Map.of("id__c", 0, "status__c", 1));
		for (JsonObject row : records.subList(0, 2))
			collector.addRow(new RowSource(true, names, new Vector<Object>(List.of(row.get("0"), row.get("1"))), null));
		assertEquals(List.of("0:2", "1:2"), results);
		assertEquals("Closed", ((RowEntry) collector.getRows().get(1)).values.get(1));

		List<Record> written = new ArrayList<Record>();
		Record[] columns = new Record[2];
		for (int i = 0; i < 2; i++) {
			JsonObject column = records.get(2 + i);
			columns[i] = new Record(i, null, "DataLakeObject", "Orders__dll", "Orders", column.get("name"), column.get("name"),
					java.sql.Types.VARCHAR, column.get("type"), 255, 0, i == 0, false, false, true, true, false, false, null, null, null);
		}
		new RecordBatchWriter(written::add).writeAll(columns);
		assertEquals("Status__c", written.get(1).getName());
		assertEquals("CHARACTER VARYING", written.get(1).getTypeName());
	}
}
