package FennoTia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MetadataTest {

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
}
