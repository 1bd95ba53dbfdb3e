package FennoTia;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.Hashtable;
import java.util.List;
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
		Hashtable attributes = new Hashtable();
		attributes.put(ObjectTypeNames.SOURCE_NAME, "MySource");
		attributes.put(ObjectTypeNames.OBJECT, "Orders");
		ColumnInfo[] columns = {
				new ColumnInfo("Id", Types.VARCHAR, 255, true, false, false, null),
				new ColumnInfo("Amount", Types.DECIMAL, 18, false, false, false, null) };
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
}
