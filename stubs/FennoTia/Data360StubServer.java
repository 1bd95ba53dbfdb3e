/*
 * Stand-in for the Salesforce Data 360 service, which can't be had here. A small HTTP server that a test or
 * the example starts in-process on 127.0.0.1 with port 0 (JDK com.sun.net.httpserver): point LoginURL and
 * TenantEndpoint at getUrl(), InitiateOAuth=OFF, any OAuthAccessToken. Its data comes from the FIXTURE below
 * (objects with fields, keys, categories and rows; ingest jobs): the rows are loaded into an in-memory H2
 * database, where the SQL of the query route runs ([bracketed] names read as quoted ones, JSON_EXTRACT an alias
 * of jsonExtract). Every data route needs "Authorization: Bearer <token>",
 * else 401 INVALID_SESSION_ID. The token routes are a plain sign-in stand-in that hands out random tokens.
 * All routes are one table (see the constructor): a line names the method, the path pattern, whether a
 * token is needed, and the handler; a handler gets the Request and returns a Reply.
 */
package FennoTia;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.h2.jdbc.JdbcException;

public class Data360StubServer implements AutoCloseable {

	/** The server's data: objects (fields, keys, categories, rows) and ingest jobs. */
	static final String FIXTURE = """
		{"objects": [
		  {"name": "Orders__dll", "displayName": "Orders", "entityType": "DataLakeObject", "category": "Profile",
		   "fields": [{"name": "Id__c", "displayName": "Id", "type": "STRING", "keyQualifier": 1},
		              {"name": "Amount__c", "displayName": "Amount", "type": "NUMBER", "keyQualifier": 0},
		              {"name": "Status__c", "displayName": "Status", "type": "STRING", "keyQualifier": 0},
		              {"name": "cdp_sys_SourceVersion__c", "displayName": "Source Version", "type": "STRING", "keyQualifier": 0}],
		   "rows": [["1", 5, "Open", "v1"], ["2", 7, "Closed", "v1"], ["3", 12.5, "Open", "v2"]]},
		  {"name": "Web_Engagement__dlm", "displayName": "Web Engagement", "entityType": "DataModelObject", "category": "Engagement",
		   "fields": [{"name": "Id__c", "displayName": "Id", "type": "STRING", "keyQualifier": 1},
		              {"name": "Name__c", "displayName": "Name", "type": "STRING", "keyQualifier": 0},
		              {"name": "EventTime__c", "displayName": "Event Time", "type": "DATE_TIME", "keyQualifier": 0}],
		   "rows": [["w1", "home", "2024-05-01 10:00:00"], ["w2", "cart", "2024-05-02 11:30:00"]]},
		  {"name": "Customer_Spend__cio", "displayName": "Customer Spend", "entityType": "CalculatedInsight", "category": "Profile",
		   "fields": [{"name": "Customer__c", "displayName": "Customer", "type": "STRING", "keyQualifier": 1},
		              {"name": "Total__c", "displayName": "Total", "type": "NUMBER", "keyQualifier": 0}],
		   "rows": [["c1", 17.5], ["c2", 12.5]]}],
		 "jobs": [{"id": "750x", "object": "Orders", "sourceName": "MySource", "operation": "upsert", "state": "JobComplete",
		           "contentType": "CSV", "createdDate": "2024-05-01T10:00:00.000Z", "totalProcessingTime": 1200}]}
		""";

	static final String SESSION_ERROR = "[{\"errorCode\":\"INVALID_SESSION_ID\",\"message\":\"Session expired or invalid\"}]";

	/** One request: method, path (with the groups of its route pattern), query parameters and body. */
	public static final class Request {
		public final String method;
		public final Matcher path;
		public final Map<String, String> query;
		public final String body;

		Request(String method, Matcher path, Map<String, String> query, String body) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.body = body;
		}

		/** The body read as a form (name=value&...). */
		public Map<String, String> form() {
			return parseForm(body);
		}
	}

	/** One reply: the status code and the JSON text (null: no body). */
	public static final class Reply {
		public final int code;
		public final String body;

		public Reply(int code, String body) {
			this.code = code;
			this.body = body;
		}
	}

	interface Handler {
		Reply handle(Request request) throws Exception;
	}

	private static final class Route {
		final String method;
		final Pattern path;
		final boolean secured;
		final Handler handler;

		Route(String method, String path, boolean secured, Handler handler) {
			this.method = method;
			this.path = Pattern.compile(path);
			this.secured = secured;
			this.handler = handler;
		}
	}

	static final ObjectMapper JSON = new ObjectMapper();

	private final List<Route> routes = new ArrayList<Route>();
	private final JsonNode fixture;
	private final Connection db;
	private final Map<String, ObjectNode> jobs = Collections.synchronizedMap(new LinkedHashMap<String, ObjectNode>());
	private final Map<String, ObjectNode> queries = Collections.synchronizedMap(new LinkedHashMap<String, ObjectNode>());
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final AtomicInteger ids = new AtomicInteger();
	private final HttpServer server;
	private final ExecutorService executor;

	public Data360StubServer() throws Exception {
		fixture = JSON.readTree(FIXTURE);
		db = DriverManager.getConnection("jdbc:h2:mem:d360_" + UUID.randomUUID() + ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
		loadFixture();

		route("POST", "/services/oauth2/token", false, this::oauthToken);
		route("POST", "/services/a360/token", false, this::a360Token);
		route("GET", "/services/data/v66.0/ssot/metadata-entities", true, this::metadataEntities);
		route("POST", "/services/data/v66.0/ssot/query-sql", true, this::querySql);
		route("GET", "/api/v1/ingest/jobs/?", true, this::listJobs);
		queryRoutes();
		ingestRoutes();
		metadataRoutes();

		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", this::dispatch);
		server.start();
	}

	public void route(String method, String path, boolean secured, Handler handler) {
		routes.add(new Route(method, path, secured, handler));
	}

	/** http://127.0.0.1:PORT */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The requests served so far, as "METHOD /path?query". */
	public List<String> getRequests() {
		return new ArrayList<String>(requests);
	}

	@Override
	public void close() throws SQLException {
		server.stop(0);
		executor.shutdownNow();
		db.close();
	}

	// ---- the routes

	private Reply oauthToken(Request r) {
		if (r.form().get("grant_type") == null)
			return new Reply(400, tokenError("invalid_request", "grant_type is required"));
		ObjectNode reply = JSON.createObjectNode();
		reply.put("access_token", newToken());
		reply.put("instance_url", getUrl());
		reply.put("token_type", "Bearer");
		reply.put("issued_at", String.valueOf(System.currentTimeMillis()));
		return new Reply(200, reply.toString());
	}

	private Reply a360Token(Request r) {
		Map<String, String> form = r.form();
		if (!"urn:salesforce:grant-type:external:cdp".equals(form.get("grant_type")))
			return new Reply(400, tokenError("unsupported_grant_type", "grant type not supported"));
		if (form.get("subject_token") == null || form.get("subject_token").isEmpty())
			return new Reply(400, tokenError("invalid_request", "subject_token is required"));
		ObjectNode reply = JSON.createObjectNode();
		reply.put("access_token", newToken());
		reply.put("instance_url", getUrl());
		reply.put("token_type", "Bearer");
		reply.put("issued_token_type", "urn:ietf:params:oauth:token-type:jwt");
		reply.put("expires_in", 7200);
		return new Reply(200, reply.toString());
	}

	private Reply metadataEntities(Request r) {
		ArrayNode entities = JSON.createArrayNode();
		for (JsonNode object : fixture.get("objects")) {
			ObjectNode entity = object.deepCopy();
			entity.remove("rows");
			entities.add(entity);
		}
		return new Reply(200, JSON.createObjectNode().set("metadata", entities).toString());
	}

	private Reply querySql(Request r) throws Exception {
		JsonNode body = JSON.readTree(r.body);
		String sql = Pattern.compile("'[^']*'|\\[([^\\]]*)\\]").matcher(body.path("sql").asText())
				.replaceAll(m -> Matcher.quoteReplacement(m.group(1) == null ? m.group() : '"' + m.group(1) + '"'));
		int rowLimit = body.path("rowLimit").asInt(Integer.MAX_VALUE);
		ArrayNode metadata = JSON.createArrayNode();
		ArrayNode rows = JSON.createArrayNode();
		synchronized (db) {
			try (ResultSet rs = db.createStatement().executeQuery(sql)) {
				ResultSetMetaData md = rs.getMetaData();
				for (int i = 1; i <= md.getColumnCount(); i++)
					metadata.addObject().put("name", md.getColumnLabel(i)).put("type", md.getColumnTypeName(i));
				while (rs.next()) {
					ArrayNode row = rows.addArray();
					for (int i = 1; i <= md.getColumnCount(); i++)
						row.add(JSON.valueToTree(value(rs.getObject(i))));
				}
			} catch (SQLException e) {
				ObjectNode detail = JSON.createObjectNode().put("errorMessage", e.getMessage().split("\n")[0]).put("customerDetail", "");
				return new Reply(400, JSON.createObjectNode().put("errorCode", "BAD_REQUEST").put("message", detail.toString()).toString());
			}
		}
		String queryId = "q" + ids.incrementAndGet();
		ObjectNode stored = JSON.createObjectNode();
		stored.set("data", rows);
		stored.set("metadata", metadata);
		queries.put(queryId, stored.put("polls", runningPolls).put("fails", failWhileRunning));

		ObjectNode reply = JSON.createObjectNode();
		ArrayNode page = reply.putArray("data");
		for (int i = 0; i < rows.size() && i < rowLimit; i++)
			page.add(rows.get(i));
		reply.set("metadata", metadata);
		reply.put("returnedRows", page.size());
		stored.put("produced", page.size());
		reply.putObject("status").put("queryId", queryId).put("rowCount", runningPolls > 0 ? page.size() : rows.size()).put("completionStatus", runningPolls > 0 ? "Running" : "Finished");
		return new Reply(200, reply.toString());
	}

	// ---- query status and pages (QueryStatusPoller, SqlQueryPager.fetchNextPage)

	private volatile int runningPolls;
	private volatile boolean failWhileRunning;
	private volatile int maxPageRows = Integer.MAX_VALUE;

	/**
	 * Queries run from now on report "Running" in their reply and in the next polls-1 status polls, counting
	 * only the rows of their reply as produced; then "Finished" with all rows, or, when failing, a 400 error.
	 */
	public void setRunningPolls(int polls, boolean failing) {
		runningPolls = polls;
		failWhileRunning = failing;
	}

	/** The most rows a /rows page returns, whatever its rowLimit. */
	public void setMaxPageRows(int rows) {
		maxPageRows = rows;
	}

	/** Runs SQL on the database (to add test data). */
	public void execute(String sql) throws SQLException {
		synchronized (db) {
			db.createStatement().execute(sql);
		}
	}

	private void queryRoutes() {
		route("GET", "/services/data/v66.0/ssot/query-sql/([^/]+)", true, this::queryStatus);
		route("GET", "/services/data/v66.0/ssot/query-sql/([^/]+)/rows", true, this::queryRows);
	}

	private Reply queryStatus(Request r) {
		ObjectNode stored = queries.get(r.path.group(1));
		if (stored == null)
			return new Reply(404, queryError("NOT_FOUND", "Unknown query " + r.path.group(1)));
		int polls = stored.path("polls").asInt() - 1;
		stored.put("polls", polls);
		if (polls <= 0 && stored.path("fails").asBoolean())
			return new Reply(400, queryError("QUERY_FAILED", "Query " + r.path.group(1) + " failed"));
		ObjectNode reply = JSON.createObjectNode().put("queryId", r.path.group(1)).put("rowCount", polls > 0 ? stored.path("produced").asInt() : stored.get("data").size());
		return new Reply(200, reply.put("completionStatus", polls > 0 ? "Running" : "Finished").toString());
	}

	private Reply queryRows(Request r) {
		ObjectNode stored = queries.get(r.path.group(1));
		if (stored == null)
			return new Reply(404, queryError("NOT_FOUND", "Unknown query " + r.path.group(1)));
		int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
		int limit = Math.min(maxPageRows, Integer.parseInt(r.query.getOrDefault("rowLimit", String.valueOf(Integer.MAX_VALUE))));
		JsonNode rows = stored.get("data");
		ObjectNode reply = JSON.createObjectNode();
		ArrayNode page = reply.putArray("data");
		for (int i = offset; i < rows.size() && i - offset < limit; i++)
			page.add(rows.get(i));
		return new Reply(200, reply.put("returnedRows", page.size()).toString());
	}

	/** The error shape of the query routes: errorCode, and a message holding JSON with errorMessage and customerDetail. */
	private static String queryError(String code, String message) {
		ObjectNode detail = JSON.createObjectNode().put("errorMessage", message).put("customerDetail", "");
		return JSON.createObjectNode().put("errorCode", code).put("message", detail.toString()).toString();
	}

	private Reply listJobs(Request r) {
		int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
		int limit = Integer.parseInt(r.query.getOrDefault("limit", String.valueOf(Integer.MAX_VALUE)));
		String state = r.query.get("state");
		List<ObjectNode> selected = new ArrayList<ObjectNode>();
		synchronized (jobs) {
			for (ObjectNode job : jobs.values()) {
				if (state == null || state.equalsIgnoreCase(job.path("state").asText()))
					selected.add(job);
			}
		}
		ObjectNode reply = JSON.createObjectNode();
		ArrayNode data = reply.putArray("data");
		for (int i = offset; i < selected.size() && i - offset < limit; i++)
			data.add(selected.get(i));
		reply.put("done", offset + data.size() >= selected.size());
		return new Reply(200, reply.toString());
	}

	// ---- the Ingest API: jobs take CSV batches while Open; UploadComplete applies them to the data by key

	private final Map<String, List<String>> batches = Collections.synchronizedMap(new LinkedHashMap<String, List<String>>());
	private volatile int maxBatches = 100;

	/** The most batches a job takes (the service takes 100); one more is refused with 400. */
	public void setMaxBatches(int count) {
		maxBatches = count;
	}

	private void ingestRoutes() {
		route("POST", "/api/v1/ingest/jobs/?", true, this::createJob);
		route("PUT", "/api/v1/ingest/jobs/([^/]+)/batches", true, this::uploadBatch);
		route("PATCH", "/api/v1/ingest/jobs/([^/]+)", true, this::closeJob);
		route("GET", "/api/v1/ingest/jobs/([^/]+)", true, r -> withJob(r, job -> new Reply(200, job.toString())));
		route("DELETE", "/api/v1/ingest/jobs/([^/]+)", true, r -> withJob(r, job -> {
			jobs.remove(job.get("id").asText());
			batches.remove(job.get("id").asText());
			return new Reply(204, null);
		}));
	}

	private Reply createJob(Request r) throws Exception {
		JsonNode body = JSON.readTree(r.body);
		String operation = body.path("operation").asText();
		if (objectOf(body.path("object").asText()) == null || !(operation.equals("upsert") || operation.equals("delete")))
			return new Reply(400, "[{\"errorCode\":\"INVALID_INPUT\",\"message\":\"Unknown object or operation\"}]");
		ObjectNode job = JSON.createObjectNode();
		job.put("id", String.format("750%012d", ids.incrementAndGet()));
		job.put("object", body.path("object").asText());
		job.put("sourceName", body.path("sourceName").asText());
		job.put("operation", operation);
		job.put("state", "Open");
		job.put("contentType", "CSV");
		job.put("createdDate", java.time.Instant.now().toString());
		job.put("totalProcessingTime", 0);
		jobs.put(job.get("id").asText(), job);
		batches.put(job.get("id").asText(), Collections.synchronizedList(new ArrayList<String>()));
		return new Reply(201, job.toString());
	}

	private Reply uploadBatch(Request r) throws Exception {
		return withJob(r, job -> {
			if (!"Open".equals(job.path("state").asText()))
				return new Reply(409, "[{\"errorCode\":\"INVALIDJOBSTATE\",\"message\":\"The job is not Open\"}]");
			if (batches.get(job.get("id").asText()).size() >= maxBatches)
				return new Reply(400, "[{\"errorCode\":\"LIMIT_EXCEEDED\",\"message\":\"A job takes at most " + maxBatches + " batches\"}]");
			batches.get(job.get("id").asText()).add(r.body);
			return new Reply(202, "{\"accepted\":true}");
		});
	}

	private Reply closeJob(Request r) throws Exception {
		String state = JSON.readTree(r.body).path("state").asText();
		return withJob(r, job -> {
			if (!"Open".equals(job.path("state").asText()) || !(state.equals("UploadComplete") || state.equals("Aborted")))
				return new Reply(409, "[{\"errorCode\":\"INVALIDJOBSTATE\",\"message\":\"The job cannot go from " + job.path("state").asText() + " to " + state + "\"}]");
			long start = System.currentTimeMillis();
			List<String> uploaded = batches.put(job.get("id").asText(), new ArrayList<String>());
			job.put("state", state.equals("Aborted") ? "Aborted" : applyBatches(job, uploaded) ? "JobComplete" : "Failed");
			// whole seconds, counted up: the error timestamps are whole seconds, and a client looks back this long for them
			job.put("totalProcessingTime", (System.currentTimeMillis() - start) / 1000 * 1000 + 1000);
			return new Reply(200, job.toString());
		});
	}

	private interface JobHandler {
		Reply handle(ObjectNode job) throws Exception;
	}

	private Reply withJob(Request r, JobHandler handler) throws Exception {
		ObjectNode job = jobs.get(r.path.group(1));
		if (job == null)
			return new Reply(404, "[{\"errorCode\":\"NOT_FOUND\",\"message\":\"No ingest job " + r.path.group(1) + "\"}]");
		synchronized (job) {
			return handler.handle(job);
		}
	}

	private JsonNode objectOf(String name) {
		for (JsonNode object : fixture.get("objects")) {
			if (object.get("name").asText().equalsIgnoreCase(name) || object.get("displayName").asText().equalsIgnoreCase(name))
				return object;
		}
		return null;
	}

	/**
	 * MERGEs (upsert) or DELETEs (delete) the rows of the CSV batches by the object's key, in one transaction; a
	 * row that H2 refuses is recorded as rejected (reject). True when some rows were applied or none was rejected.
	 */
	private boolean applyBatches(ObjectNode job, List<String> uploaded) {
		JsonNode object = objectOf(job.get("object").asText());
		boolean delete = "delete".equals(job.get("operation").asText());
		int applied = 0;
		int rejected = 0;
		synchronized (db) {
			try {
				db.setAutoCommit(false);
				for (String csv : uploaded) {
					List<String[]> rows = parseCsv(csv);
					String[] header = rows.remove(0);
					List<String> columns = new ArrayList<String>();
					List<String> keys = new ArrayList<String>();
					for (String name : header) {
						for (JsonNode field : object.get("fields")) {
							if (field.get("name").asText().equalsIgnoreCase(name) || field.get("displayName").asText().equalsIgnoreCase(name))
								columns.add('"' + field.get("name").asText() + '"');
						}
					}
					for (JsonNode field : object.get("fields")) {
						if (field.get("keyQualifier").asInt() > 0)
							keys.add('"' + field.get("name").asText() + '"');
					}
					if (columns.size() != header.length || !columns.containsAll(keys))
						throw new SQLException("The CSV header " + String.join(",", header) + " lacks the key or names unknown fields");
					String sql = delete
							? "DELETE FROM \"" + object.get("name").asText() + "\" WHERE " + String.join(" = ? AND ", columns) + " = ?"
							: "MERGE INTO \"" + object.get("name").asText() + "\" (" + String.join(", ", columns) + ") KEY (" + String.join(", ", keys) + ") VALUES (" + "?, ".repeat(columns.size() - 1) + "?)";
					try (PreparedStatement ps = db.prepareStatement(sql)) {
						for (String[] row : rows) {
							for (int i = 0; i < columns.size(); i++)
								ps.setString(i + 1, i < row.length && row[i].length() > 0 ? row[i] : null);
							try {
								ps.executeUpdate();
								applied++;
							} catch (SQLException e) {
								reject(object, header, row, e);
								rejected++;
							}
						}
					}
				}
				db.commit();
				return applied > 0 || rejected == 0;
			} catch (SQLException e) {
				try {
					db.rollback();
				} catch (SQLException ignored) {
				}
				job.put("errorMessage", e.getMessage().split("\n")[0]);
				return false;
			} finally {
				try {
					db.setAutoCommit(true);
				} catch (SQLException ignored) {
				}
			}
		}
	}

	/**
	 * Records a rejected row in the object's error table (named as the object's display name): error_row__c the
	 * row as JSON by the CSV header's names, error_code__c NOT_NULL_CONSTRAINT_VIOLATION or UNHANDLED_ERROR,
	 * detailed_error__c JSON with H2's errorMessage and its SQL state as additionalInfo, error_timestamp__c now.
	 */
	private void reject(JsonNode object, String[] header, String[] row, SQLException e) throws SQLException {
		ObjectNode errorRow = JSON.createObjectNode();
		for (int i = 0; i < header.length && i < row.length; i++)
			errorRow.put(header[i], row[i]);
		ObjectNode detail = JSON.createObjectNode().put("errorMessage", ((JdbcException) e).getOriginalMessage()).put("additionalInfo", "SQL state " + e.getSQLState());
		try (PreparedStatement ps = db.prepareStatement("INSERT INTO \"" + object.get("displayName").asText() + "\" VALUES (?, ?, ?, ?)")) {
			ps.setString(1, errorRow.toString());
			ps.setString(2, "23502".equals(e.getSQLState()) ? "NOT_NULL_CONSTRAINT_VIOLATION" : "UNHANDLED_ERROR");
			ps.setString(3, detail.toString());
			ps.setObject(4, LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS));
			ps.executeUpdate();
		}
	}

	/** Rows of a CSV text: fields split at commas, "quoted" fields may hold commas, quotes ("") and line breaks. */
	static List<String[]> parseCsv(String text) {
		List<String[]> rows = new ArrayList<String[]>();
		List<String> row = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted) {
				if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"')
					field.append(text.charAt(++i));
				else if (c == '"')
					quoted = false;
				else
					field.append(c);
			} else if (c == '"') {
				quoted = true;
			} else if (c == ',') {
				row.add(field.toString());
				field.setLength(0);
			} else if (c == '\n' || c == '\r') {
				if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n')
					i++;
				row.add(field.toString());
				field.setLength(0);
				rows.add(row.toArray(new String[0]));
				row = new ArrayList<String>();
			} else {
				field.append(c);
			}
		}
		if (field.length() > 0 || !row.isEmpty()) {
			row.add(field.toString());
			rows.add(row.toArray(new String[0]));
		}
		return rows;
	}

	// ---- metadata routes (data streams)

	/**
	 * The data streams: two ingest-API streams on the objects' data lake objects (a second page holds the
	 * second one) between disabled ingest-API streams, as many as make the list run over one page of 100.
	 */
	static ArrayNode dataStreams() {
		ArrayNode streams = JSON.createArrayNode();
		streams.add(dataStream("MySource_Orders_def", "MySource_0a1b2c3d_0a1b_0a1b_0a1b_0a1b2c3d4e5f", true, "UPSERT", "Orders__dll", "Profile"));
		for (int i = 1; i <= 100; i++)
			streams.add(dataStream("Old_Batch" + i + "_x", "Old", false, "FULL_REFRESH", "Batch" + i + "__dll", "Other"));
		streams.add(dataStream("MySource_Orders_abc", "MySource", true, "UPSERT", "Orders_Home__dll", "Profile"));
		return streams;
	}

	private static ObjectNode dataStream(String name, String source, boolean enabled, String refreshMode, String dlo, String category) {
		ObjectNode stream = JSON.createObjectNode();
		stream.put("name", name).put("dataSource", source).put("isEnabled", enabled).put("status", "ACTIVE")
			.put("dataAccessMode", "INGEST").put("dataStreamType", "INGESTAPI");
		stream.putObject("refreshConfig").put("refreshMode", refreshMode);
		stream.putObject("dataLakeObjectInfo").put("name", dlo).put("status", "ACTIVE").put("category", category)
			.put("eventDateTimeFieldName", "").put("recordModifiedFieldName", "SystemModstamp");
		return stream;
	}

	private void metadataRoutes() {
		route("GET", "/services/data/v66.0/ssot/data-streams", true, this::listDataStreams);
	}

	private Reply listDataStreams(Request r) {
		int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
		int limit = Math.min(100, Integer.parseInt(r.query.getOrDefault("limit", "100")));
		String filter = r.query.get("filter");
		List<JsonNode> selected = new ArrayList<JsonNode>();
		for (JsonNode stream : dataStreams()) {
			if (filter == null || filter.equalsIgnoreCase(stream.path("dataStreamType").asText()))
				selected.add(stream);
		}
		ObjectNode reply = JSON.createObjectNode();
		ArrayNode page = reply.putArray("dataStreams");
		for (int i = offset; i < selected.size() && i - offset < limit; i++)
			page.add(selected.get(i));
		if (offset + limit < selected.size())
			reply.put("nextPageUrl", "/services/data/v66.0/ssot/data-streams?limit=" + limit + "&offset=" + (offset + limit) + (filter == null ? "" : "&filter=" + filter));
		else
			reply.putNull("nextPageUrl");
		reply.put("totalSize", selected.size());
		return new Reply(200, reply.toString());
	}

	// ---- plumbing

	private void loadFixture() throws SQLException {
		for (JsonNode object : fixture.get("objects")) {
			StringBuilder create = new StringBuilder("CREATE TABLE \"").append(object.get("name").asText()).append("\" (");
			StringBuilder insert = new StringBuilder("INSERT INTO \"").append(object.get("name").asText()).append("\" VALUES (");
			List<String> keys = new ArrayList<String>();
			for (JsonNode field : object.get("fields")) {
				create.append('"').append(field.get("name").asText()).append("\" ").append(sqlType(field.get("type").asText())).append(", ");
				insert.append(insert.charAt(insert.length() - 1) == '(' ? "?" : ", ?");
				if (field.get("keyQualifier").asInt() > 0)
					keys.add('"' + field.get("name").asText() + '"');
			}
			create.append("PRIMARY KEY (").append(String.join(", ", keys)).append("))");
			db.createStatement().execute(create.toString());
			db.createStatement().execute("CREATE TABLE \"" + object.get("displayName").asText()
					+ "\" (error_row__c VARCHAR, error_code__c VARCHAR, detailed_error__c VARCHAR, error_timestamp__c TIMESTAMP)");
			try (PreparedStatement ps = db.prepareStatement(insert.append(')').toString())) {
				for (JsonNode row : object.get("rows")) {
					for (int i = 0; i < row.size(); i++)
						ps.setObject(i + 1, row.get(i).isNumber() ? row.get(i).decimalValue() : row.get(i).asText());
					ps.executeUpdate();
				}
			}
		}
		for (JsonNode job : fixture.get("jobs"))
			jobs.put(job.get("id").asText(), job.deepCopy());
		db.createStatement().execute("CREATE ALIAS JSON_EXTRACT FOR \"FennoTia.Data360StubServer.jsonExtract\"");
	}

	/** JSON_EXTRACT(json, '$.name') of the SQL: the text of that member, null when it is absent. */
	public static String jsonExtract(String json, String path) throws IOException {
		JsonNode member = JSON.readTree(json).at(path.substring(1).replace('.', '/'));
		return member.isMissingNode() || member.isNull() ? null : member.asText();
	}

	private static String sqlType(String type) {
		switch (type) {
		case "NUMBER":
			return "DECIMAL(18, 2)";
		case "DATE_TIME":
			return "TIMESTAMP";
		case "DATE":
			return "DATE";
		case "BOOLEAN":
			return "BOOLEAN";
		default:
			return "VARCHAR(255)";
		}
	}

	private static Object value(Object v) {
		if (v == null || v instanceof Number || v instanceof Boolean)
			return v;
		return v.toString();
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		requests.add(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
		Reply reply = null;
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (Route route : routes) {
				Matcher m = route.path.matcher(path);
				if (!route.method.equals(method) || !m.matches())
					continue;
				if (route.secured && !hasToken(exchange.getRequestHeaders().getFirst("Authorization")))
					reply = new Reply(401, SESSION_ERROR);
				else
					reply = route.handler.handle(new Request(method, m, parseForm(rawQuery), body));
				break;
			}
			if (reply == null)
				reply = new Reply(404, "[{\"errorCode\":\"NOT_FOUND\",\"message\":\"The requested resource does not exist\"}]");
		} catch (Exception e) {
			reply = new Reply(500, "[{\"errorCode\":\"UNKNOWN_EXCEPTION\",\"message\":" + JSON.valueToTree(String.valueOf(e.getMessage())) + "}]");
		}
		if (reply.body == null) {
			exchange.sendResponseHeaders(reply.code, -1);
		} else {
			byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(reply.code, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
		exchange.close();
	}

	private static boolean hasToken(String authorization) {
		return authorization != null && authorization.startsWith("Bearer ") && authorization.substring(7).trim().length() > 0;
	}

	static Map<String, String> parseForm(String text) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty())
			return values;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			values.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return values;
	}

	private static String tokenError(String error, String description) {
		return JSON.createObjectNode().put("error", error).put("error_description", description).toString();
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
