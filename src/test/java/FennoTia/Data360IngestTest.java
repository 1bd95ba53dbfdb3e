package FennoTia;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Data360IngestTest {
	private Data360StubServer server;
	private ConnectionProps props;
	private Metadata session;
	private JsonObject settings;

	@BeforeEach
	void start() throws Exception {
		server = new Data360StubServer();
		props = new ConnectionProps();
		props.set("LoginURL", server.getUrl());
		props.set("TenantEndpoint", server.getUrl());
		props.set("InitiateOAuth", "OFF");
		props.set("OAuthAccessToken", "token");
		props.set("BulkPollingInterval", "10");
		session = new Metadata();
		session.set("connection", props);
		settings = new JsonObject();
		settings.put("OAuthAccessToken", "token");
	}

	@AfterEach
	void stop() throws Exception {
		server.close();
	}

	private JobContext job() {
		return job(Types.VARCHAR);
	}

	private JobContext job(int idType) {
		Hashtable attributes = new Hashtable();
		attributes.put(ObjectTypeNames.SOURCE_NAME, "MySource");
		attributes.put(ObjectTypeNames.OBJECT, "Orders");
		ColumnInfo[] columns = {
				new ColumnInfo("Id", idType, 255, true, false, false, null),
				new ColumnInfo("Amount", Types.DECIMAL, 18, false, false, false, null),
				new ColumnInfo("Status", Types.VARCHAR, 255, false, true, true, null) };
		return new JobContext(props, session, settings, new TableInfo(null, null, "Orders", columns, attributes));
	}

	private static TypedValue value(Object v) {
		return v == null ? TypedValue.nullValue() : new TypedValue(v instanceof String ? ValueType.STRING : ValueType.NUMBER, v.toString());
	}

	/** INSERT/UPSERT INTO Orders (columns) VALUES (row), (row) ... as the model holds it. */
	private static Statement insert(OpType type, String[] columns, Object[]... rows) {
		DmlRequest dml = new DmlRequest(null, type);
		dml.setSource(TableRef.fromTable("Orders").build());
		ExpressionList<FunctionContext> targets = new ExpressionList<FunctionContext>();
		Request source = null;
		for (Object[] row : rows) {
			SelectQuery select = new SelectQuery(null);
			ExpressionList<FunctionContext> items = new ExpressionList<FunctionContext>();
			for (int i = 0; i < columns.length; i++)
				items.add(new LiteralColumn(columns[i], value(row[i]), false));
			select.setColumns(items);
			if (source == null) {
				source = select;
			} else {
				CompoundQuery union = new CompoundQuery(source, null);
				union.setRight(select);
				union.setOperator(SetOperator.UNION_ALL);
				source = union;
			}
		}
		if (rows.length == 1) {
			targets = source.getColumns();
		} else {
			for (String column : columns)
				targets.add(new ColumnRef(column));
			dml.setSourceRequest(source);
		}
		dml.setColumns(targets);
		return new Statement(dml);
	}

	private String amountOf(JobContext job, String id) throws Exception {
		List<Row> rows = QueryRunner.query("SELECT \"Amount__c\" FROM \"Orders__dll\" WHERE \"Id__c\" = '" + id + "'", job);
		return rows.isEmpty() ? null : rows.get(0).getString("Amount__c");
	}

	@Test
	void bulkUpsertUploadsCsvAndAppliesRows() throws Exception {
		props.set("WaitForBulkResults", "true");
		JobContext job = job();
		UpdateCommand command = new UpdateCommand(insert(OpType.UPSERT, new String[] { "Id", "Amount" },
				new Object[] { "1", 15 }, new Object[] { "9", 7 }));
		UpsertCommand upsert = new UpsertCommand();
		upsert.initialize(command, job);
		upsert.execute(command, job);

		List<Vector> result = job.getResultWriter().getRows();
		assertEquals(2, result.size());
		String jobId = (String) result.get(0).get(7);
		assertTrue(jobId.startsWith("750"));
		assertEquals("true", result.get(0).get(0));
		assertEquals("9", result.get(1).get(6));
		List<String> requests = server.getRequests();
		assertTrue(requests.containsAll(List.of("POST /api/v1/ingest/jobs/", "PUT /api/v1/ingest/jobs/" + jobId + "/batches",
				"PATCH /api/v1/ingest/jobs/" + jobId, "GET /api/v1/ingest/jobs/" + jobId, "DELETE /api/v1/ingest/jobs/" + jobId)), requests.toString());
		assertEquals(15.0, Double.parseDouble(amountOf(job, "1")));
		assertEquals(7.0, Double.parseDouble(amountOf(job, "9")));
	}

	@Test
	void bulkUpsertReportsRowsTheServiceRejected() throws Exception {
		props.set("WaitForBulkResults", "true");
		JobContext job = job();
		UpdateCommand command = new UpdateCommand(insert(OpType.UPSERT, new String[] { "Id", "Amount" },
				new Object[] { "8", 12.5 }, new Object[] { "9", "lots" }));
		UpsertCommand upsert = new UpsertCommand();
		upsert.initialize(command, job);
		upsert.execute(command, job);

		List<Vector> result = job.getResultWriter().getRows();
		assertEquals(List.of("true", "8"), List.of(result.get(0).get(0), result.get(0).get(6)));
		String recorded = QueryRunner.query("SELECT JSON_EXTRACT(detailed_error__c, '$.errorMessage') AS m FROM \"Orders\"", job).get(0).getString("m");
		assertTrue(recorded.contains("'lots'"), recorded);
		assertEquals(List.of("false", "UNHANDLED_ERROR", recorded), result.get(1).subList(0, 3));
		assertEquals("9", result.get(1).get(6));
		assertEquals(12.5, Double.parseDouble(amountOf(job, "8")));
		assertNull(amountOf(job, "9"));
	}

	@Test
	void upsertWithoutKeyColumnIsRefused() throws Exception {
		JobContext job = job();
		UpdateCommand command = new UpdateCommand(insert(OpType.UPSERT, new String[] { "Amount" }, new Object[] { 3 }));
		UpsertCommand upsert = new UpsertCommand();
		upsert.initialize(command, job);
		ModelException e = assertThrows(ModelException.class, () -> upsert.execute(command, job));
		assertEquals("The key columns [Id] are required for UPSERT.", e.getMessage());
		assertTrue(server.getRequests().isEmpty());
	}

	@Test
	void bulkDeleteRemovesRowByKey() throws Exception {
		JobContext job = job();
		DmlRequest delete = new DeleteRequest(null);
		delete.setSource(TableRef.fromTable("Orders").build());
		delete.setWhere(new Comparison(new ColumnRef("Id"), ComparisonOperator.EQUAL, value("1")));
		UpdateCommand command = new UpdateCommand(new Statement(delete));
		DeleteCommand deleteCommand = new DeleteCommand();
		deleteCommand.initialize(command, job);
		deleteCommand.execute(command, job);

		assertEquals("1", job.getResultWriter().getRows().get(0).get(6));
		assertNull(amountOf(job, "1"));
		assertEquals(7.0, Double.parseDouble(amountOf(job, "2")));
	}

	private List<Map<String, Object>> ingestJobs(String sql) throws Exception {
		QueryResult rows = new ConnectionAdapter(props, "EngagementDmlGuard", "d360").executeSql(sql, null);
		List<Map<String, Object>> jobs = new java.util.ArrayList<Map<String, Object>>();
		while (rows.next())
			jobs.add(rows.current);
		return jobs;
	}

	@Test
	void ingestJobsTableListsServerJobs() throws Exception {
		props.set("Pagesize", "-1");
		assertEquals(Map.of("Id", "750x", "Object", "Orders", "SourceName", "MySource", "Operation", "upsert", "State", "JobComplete",
				"ContentType", "CSV", "CreatedDate", "2024-05-01T10:00:00.000Z", "TotalProcessingTime", "1200"), ingestJobs("SELECT * FROM IngestJobs").get(0));
		assertEquals(1, ingestJobs("SELECT Id FROM IngestJobs WHERE Id = '750x'").size());
		ingestJobs("SELECT * FROM IngestJobs LIMIT 5");
		ingestJobs("SELECT * FROM IngestJobs WHERE State <> 'Open' LIMIT 5");
		assertEquals(List.of("GET /api/v1/ingest/jobs", "GET /api/v1/ingest/jobs/750x", "GET /api/v1/ingest/jobs?limit=5", "GET /api/v1/ingest/jobs"),
				server.getRequests().stream().filter(r -> r.contains("/ingest/")).toList());
	}

	@Test
	void abortIngestJobSetsStateAborted() throws Exception {
		JobContext job = job();
		IngestWrapper created = new IngestJob(null, session, settings).createJob(job.getTable("Orders"), "upsert");
		Metadata call = new Metadata(session);
		call.set("JobId", created.getJobId());
		new AbortIngestJobCommand().execute(new JobContext(props, call, settings));

		assertEquals("Aborted", call.getRows().get(0).get("State"));
		IngestWrapper read = new IngestWrapper();
		read.setId(created.getJobId());
		new IngestJob(read, session, settings).refreshJobState();
		assertEquals("Aborted", read.getState());

		call.set(ObjectTypeNames.CATEGORY, "SysCall");
		DmlRequest unknown = new DmlRequest(null, OpType.OTHER);
		unknown.setSource(TableRef.fromTable("Foo").build());
		assertEquals(Errors.invalidOperationMessage, assertThrows(ModelException.class,
				() -> new OperationFactory().createCommand(props, new Statement(unknown), new JobContext(props, call, settings))).getMessage());
	}

	/** A caller's DML writer: binds the values text and hands its batches on. */
	static class OrdersWriter extends AbstractDmlWriter {
		@Override
		protected void appendValue(SqlBuilder values, ColumnValue cv) {
			values.append(values.length() > 0 ? ", " : "").append(cv.getValue());
		}

		@Override
		protected void bindParameter(ParamBinder binder, String values) throws ModelException {
			binder.bind("VALUES (" + values + ")");
			flushBatches();
		}
	}

	@Test
	void adapterRunsUpsertAndDeleteSql() throws Exception {
		ConnectionAdapter adapter = new ConnectionAdapter(props, "EngagementDmlGuard", "d360");
		assertEquals(2, adapter.executeUpdate(Statement.parse("UPSERT INTO Orders__dll (Id__c, Status__c) VALUES ('7', 'Open'), ('2', 'Held')",
				ParserSettings.defaults()), null));
		String sql = "SELECT \"Status__c\" FROM \"Orders__dll\" WHERE \"Id__c\" IN ('2', '7') ORDER BY \"Id__c\"";
		assertEquals(List.of("Held", "Open"), QueryRunner.query(sql, job()).stream().map(r -> r.getString("Status__c")).toList());
		assertEquals(1, adapter.executeUpdate(Statement.parse("DELETE FROM Orders__dll WHERE Id__c = '7'", ParserSettings.defaults()), null));
		assertEquals(List.of("Held"), QueryRunner.query(sql, job()).stream().map(r -> r.getString("Status__c")).toList());
		assertEquals(2, adapter.executeUpdate(Statement.parse("DELETE FROM Orders__dll WHERE Id__c IN ('2', '3')", ParserSettings.defaults()), null));
		assertEquals(List.of("1"), QueryRunner.query("SELECT \"Id__c\" FROM \"Orders__dll\"", job()).stream().map(r -> r.getString("Id__c")).toList());
		ModelException e = assertThrows(ModelException.class, () -> adapter.executeSql("INSERT INTO Orders__dll (Id__c) VALUES ('8')", null));
		assertEquals(Errors.unsupportedInsertMessage, e.getMessage());
	}

	private ParamBinder write(Statement stmt) throws Exception {
		OrdersWriter writer = new OrdersWriter();
		JobContext job = job();
		writer.prepare(stmt, job);
		writer.execute(stmt, job);
		return writer.dml;
	}

	@Test
	void dmlWriterMakesParameterBatch() throws Exception {
		ParamBinder dml = write(insert(OpType.INSERT, new String[] { "Id", "Amount" }, new Object[] { "3", 9 }));
		assertEquals("VALUES (3, 9)", dml.getSql());
		assertEquals(1, dml.getBatchSize());
		assertEquals(Map.of("Id", "3", "Amount", "9"), dml.getBatches().get(0));
	}

	@Test
	void dmlWriterRefusesNullForNotNullColumn() {
		ModelException e = assertThrows(ModelException.class,
				() -> write(insert(OpType.INSERT, new String[] { "Id", "Amount" }, new Object[] { "3", null })));
		assertEquals("Column [Amount] could not be inserted. This column can`t be null.", e.getMessage());
		e = assertThrows(ModelException.class, () -> write(insert(OpType.INSERT, new String[] { "Amount" }, new Object[] { 9 })));
		assertEquals("The key columns [Id] are required for INSERT.", e.getMessage());
	}

	@Test
	void smallUploadLimitSplitsRowsIntoBatchesOfOneJob() throws Exception {
		session.set("TestMode", "true");
		props.set("TestBulkUploadLimit", "0.00002");
		JobContext job = job();
		UpdateCommand command = new UpdateCommand(insert(OpType.UPSERT, new String[] { "Id", "Status" },
				new Object[] { "1", "a,\"b\"" }, new Object[] { "7", "new" }, new Object[] { "8", "new" }));
		UpsertCommand upsert = new UpsertCommand();
		upsert.initialize(command, job);
		upsert.execute(command, job);

		String jobId = (String) job.getResultWriter().getRows().get(0).get(7);
		assertEquals(3, server.getRequests().stream().filter(r -> r.equals("PUT /api/v1/ingest/jobs/" + jobId + "/batches")).count());
		assertEquals(1, server.getRequests().stream().filter(r -> r.startsWith("POST /api/v1/ingest/jobs")).count());
		assertEquals("3", session.getString(Statistics.ROWS_UPLOADED));
		List<Row> rows = QueryRunner.query("SELECT \"Status__c\" FROM \"Orders__dll\" WHERE \"Id__c\" = '1'", job);
		assertEquals("a,\"b\"", rows.get(0).getString("Status__c"));
	}

	private List<Vector> upsert(JobContext job, String[] columns, Object[]... rows) throws Exception {
		UpdateCommand command = new UpdateCommand(insert(OpType.UPSERT, columns, rows));
		UpsertCommand upsert = new UpsertCommand();
		upsert.initialize(command, job);
		upsert.execute(command, job);
		return job.getResultWriter().getRows();
	}

	@Test
	void refusedLastBatchStillClosesTheJobOfTheEarlierBatches() throws Exception {
		server.setMaxBatches(2);
		session.set("TestMode", "true");
		props.set("TestBulkUploadLimit", "0.00002");
		List<Vector> result = upsert(job(), new String[] { "Id", "Status" }, new Object[] { "1", "new" }, new Object[] { "7", "new" },
				new Object[] { "8", "new" });
		assertEquals(List.of("false:8", "true:1", "true:7"), result.stream().map(r -> r.get(0) + ":" + r.get(6)).toList());
		assertEquals("new", QueryRunner.query("SELECT \"Status__c\" FROM \"Orders__dll\" WHERE \"Id__c\" = '7'", job()).get(0).getString("Status__c"));
	}

	@Test
	void numericKeyIsReportedAsSent() throws Exception {
		assertEquals("5", upsert(job(Types.DOUBLE), new String[] { "Id", "Amount" }, new Object[] { "5", 1 }).get(0).get(6));
	}

	@Test
	void jobRequestRetriesServerErrorsOnly() throws Exception {
		int[] calls = { 0 };
		List<JsonObject> reply = new JobRequest(props, new BatchOperation() {
			public List<JsonObject> nextBatch() {
				if (++calls[0] < 3)
					throw new ModelException(503, "Service unavailable");
				return List.of(new JsonObject());
			}

			public void closeJob() {
			}
		}).execute(true);
		assertEquals(1, reply.size());
		assertEquals(3, calls[0]);

		calls[0] = 0;
		assertThrows(ModelException.class, () -> new JobRequest(props, new BatchOperation() {
			public List<JsonObject> nextBatch() {
				calls[0]++;
				throw new ModelException(409, "The job is not Open");
			}

			public void closeJob() {
			}
		}).execute(true));
		assertEquals(1, calls[0]);
	}
}
