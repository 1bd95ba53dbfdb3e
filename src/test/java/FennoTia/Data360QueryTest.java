package FennoTia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Data360QueryTest {
	private static final String QUERY = "/services/data/v66.0/ssot/query-sql";

	private Data360StubServer server;
	private ConnectionProps props;
	private Metadata session;
	private final SqlQueryPager pager = new SqlQueryPager();
	private final List<String> keys = new ArrayList<String>();

	@BeforeEach
	void start() throws Exception {
		server = new Data360StubServer();
		props = new ConnectionProps();
		props.set("LoginURL", server.getUrl());
		props.set("TenantEndpoint", server.getUrl());
		props.set("InitiateOAuth", "OFF");
		props.set("OAuthAccessToken", "t1");
		session = new Metadata();
		session.set("connection", props);
		session.getRecord().put("OAuthAccessToken", "t1");
	}

	@AfterEach
	void stop() throws Exception {
		server.close();
	}

	private static QueryStatement select(ConnectionProps props, String table, String... columns) {
		SelectQuery q = new SelectQuery(null);
		ExpressionList<FunctionContext> items = new ExpressionList<FunctionContext>();
		for (String c : columns)
			items.add(new ColumnRef(c));
		q.setColumns(items);
		q.setSource(TableRef.builder(table).build());
		return new QueryStatement(q, props);
	}

	private void run(Statement stmt, String nextToken) {
		Context context = new Context(props, session);
		context.setNextToken(nextToken);
		pager.execute(stmt, context);
	}

	private QueryStatement numbers(int count) throws Exception {
		server.execute("CREATE TABLE Numbers__dll AS SELECT X AS Id__c FROM SYSTEM_RANGE(1, " + count + ")");
		return select(props, "Numbers__dll", "Id__c");
	}

	private static List<String> read(QueryResult result, String column) throws Exception {
		List<String> values = new ArrayList<String>();
		while (result.next())
			values.add(result.getString(column));
		return values;
	}

	@Test
	void runQueryReadsTheOrders() {
		run(select(props, "Orders__dll", "Id__c", "Amount__c"), null);
		assertEquals(List.of("POST " + QUERY), server.getRequests());
		assertEquals(List.of(Map.of("Id__c", "1", "Amount__c", "5"), Map.of("Id__c", "2", "Amount__c", "7"),
				Map.of("Id__c", "3", "Amount__c", "12.5")), session.getRows());
	}

	@Test
	void dataspaceAndWorkloadNameOnlyWhenSet() {
		props.set("DataSpace", "default");
		run(select(props, "Orders__dll", "Id__c"), null);
		props.set("DataSpace", "sales");
		props.set("WorkLoadName", "w1");
		run(select(props, "Orders__dll", "Id__c"), null);
		assertEquals(List.of("POST " + QUERY, "POST " + QUERY + "?dataspace=sales&workloadName=w1"), server.getRequests());
	}

	@Test
	void badSqlRaisesTheServerError() {
		ModelException e = assertThrows(ModelException.class, () -> run(select(props, "Missing__dll", "Id__c"), null));
		assertEquals(400, e.getCode());
		assertTrue(e.getMessage().startsWith("[BAD_REQUEST] Table \"Missing__dll\" not found"), e.getMessage());
	}

	@Test
	void pagesByNextToken() throws Exception {
		QueryStatement stmt = numbers(5);
		props.set("Pagesize", "2");
		CachedQueryResult result = new CachedQueryResult(session, stmt, session, null, pager, null, (LineHandler) keys::add, 2);
		run(stmt, null);
		assertEquals(List.of("1", "2", "3", "4", "5"), read(result, "Id__c"));
		assertEquals(List.of("q1|2|2|5", "q1|2|4|5"), keys);
		assertEquals(List.of("POST " + QUERY, "GET " + QUERY + "/q1/rows?rowLimit=2&offset=2",
				"GET " + QUERY + "/q1/rows?rowLimit=2&offset=4"), server.getRequests());
	}

	@Test
	void shortPageContinuesUntilTheTotal() throws Exception {
		QueryStatement stmt = numbers(5);
		new PollingQueryResult(session, stmt, session, null, pager, null, null, 1000);
		run(stmt, null);
		server.setMaxPageRows(1);
		run(stmt, "q1|2|2|5");
		assertEquals(List.of(Map.of("Id__c", "3"), Map.of("Id__c", "4")), session.getRows().subList(5, 7));
		assertEquals(List.of("GET " + QUERY + "/q1/rows?rowLimit=2&offset=2", "GET " + QUERY + "/q1/rows?rowLimit=1&offset=3"),
				server.getRequests().subList(1, 3));
	}

	@Test
	void badNextTokenIsRefused() {
		ModelException e = assertThrows(ModelException.class, () -> run(select(props, "Orders__dll", "Id__c"), "q1|1000|0"));
		assertEquals("Invalid next token format. Expected format: <queryId>|<limit>|<offset>|<totalRows>", e.getMessage());
	}

	@Test
	void cursorWaitsForARunningQuery() throws Exception {
		QueryStatement stmt = numbers(5);
		props.set("Pagesize", "2");
		server.setRunningPolls(2, false);
		CachedQueryResult result = new CachedQueryResult(session, stmt, session, null, pager, null, null, 2);
		run(stmt, null);
		assertEquals(List.of("1", "2", "3", "4", "5"), read(result, "Id__c"));
	}

	@Test
	void pollsARunningQuery() throws Exception {
		QueryStatement stmt = numbers(2500);
		props.set("Pagesize", "1000");
		server.setRunningPolls(2, false);
		PollingQueryResult result = new PollingQueryResult(session, stmt, session, null, pager, null, (LineHandler) keys::add, 1000);
		run(stmt, null);
		List<String> ids = read(result, "Id__c");
		assertEquals(List.of("q1|1000|1000|2500", "q1|500|2000|2500"), keys);
		assertEquals(2500, ids.size());
		assertEquals("2500", ids.get(2499));
		assertTrue(server.getRequests().contains("GET " + QUERY + "/q1"));
	}

	@Test
	void pageSizeFollowsProcessedRows() {
		assertEquals(1000, PollingQueryResult.pageSizeFor(4321));
		assertEquals(7, PollingQueryResult.pageSizeFor(7));
		assertThrows(IllegalArgumentException.class, () -> PollingQueryResult.pageSizeFor(-1));
	}

	@Test
	void failureWhilePollingReachesTheReader() {
		server.setRunningPolls(1, true);
		PollingQueryResult result = new PollingQueryResult(session, select(props, "Orders__dll", "Id__c"), session, null, pager, null, null, 1000);
		run(result.statement, null);
		ModelException e = assertThrows(ModelException.class, () -> read(result, "Id__c"));
		assertEquals("[QUERY_FAILED] Query q1 failed", e.getMessage());
	}

	@Test
	void readingBeforeTheQueryRanIsAnError() {
		PollingQueryResult result = new PollingQueryResult(session, select(props, "Orders__dll", "Id__c"), session, null, pager, null, null, 1000);
		ModelException e = assertThrows(ModelException.class, result::next);
		assertEquals("Query status is not initialized. The query status was not initialized successfully.", e.getMessage());
	}

	@Test
	void runningQueryTimesOut() {
		props.set("QueryTimeout", "0.02");
		server.setRunningPolls(100, false);
		PollingQueryResult result = new PollingQueryResult(session, select(props, "Orders__dll", "Id__c"), session, null, pager, null, null, 1000);
		run(result.statement, null);
		ModelException e = assertThrows(ModelException.class, () -> read(result, "Id__c"));
		assertEquals("The query timed out after 1200 ms.", e.getMessage());
	}

	// ---- the query path from ConnectionAdapter

	private List<String> adapterQuery(String sql, String column) throws Exception {
		ConnectionAdapter adapter = new ConnectionAdapter(props, "EngagementDmlGuard", "d360");
		return read(adapter.executeQuery(Statement.parse(sql, ParserSettings.defaults()), null, 0), column);
	}

	@Test
	void adapterQueryReadsEveryPage() throws Exception {
		props.set("Pagesize", "2");
		server.execute("INSERT INTO \"Orders__dll\" (\"Id__c\", \"Status__c\") VALUES ('5', 'Held'), ('4', 'Open')");
		assertEquals(List.of("1", "2", "3", "4", "5"), adapterQuery("SELECT Id__c FROM Orders__dll ORDER BY Id__c", "Id__c"));
	}

	@Test
	void adapterQueryReadsRowsCountedWhenTheQueryFinished() throws Exception {
		props.set("Pagesize", "2");
		server.setRunningPolls(2, false);
		assertEquals(List.of("1", "2", "3"), adapterQuery("SELECT Id__c FROM Orders__dll ORDER BY Id__c", "Id__c"));
	}

	@Test
	void secondQueryOfASessionGetsItsOwnPages() throws Exception {
		props.set("Pagesize", "2");
		QueryStatement stmt = numbers(5);
		for (int i = 0; i < 2; i++) {
			PollingQueryResult result = new PollingQueryResult(session, stmt, session, null, pager, null, null, 2);
			run(stmt, null);
			assertEquals(List.of("1", "2", "3", "4", "5"), read(result, "Id__c"));
		}
	}

	@Test
	void columnNamesIgnoreCase() throws Exception {
		assertEquals(List.of("Open", "Closed", "Open"), adapterQuery("SELECT Id__c, Status__c FROM Orders__dll ORDER BY Id__c", "STATUS__C"));
	}
}
