/*
 * Stand-in for the component toolkit's JSON record parser, on com.fasterxml.jackson.core:jackson-databind.
 * It reads a JSON document and makes one JsonObject for each value found at the requested paths:
 * "/json" is the document, "/json/a/b" a nested field, "[]" every element of an array, and an array met on
 * the way is walked element by element. A record holds the fields of its object (nested objects as dotted
 * names, other arrays as JSON text), the fields of an array row by position ("0", "1", ...), and the
 * plain fields of the objects it sits in, prefixed by their path ("metadata.name").
 */
package FennoTia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonRecordParser {
	private static final ObjectMapper MAPPER = new ObjectMapper();

	protected final Metadata context;
	protected JsonNode document;
	private final ArrayList<JsonObject> records = new ArrayList<JsonObject>();
	private List<String> paths = new ArrayList<String>(List.of("/json"));
	private boolean flatten = true;

	public JsonRecordParser(Metadata context) {
		this.context = context;
	}

	/** Records take their fields from the document; the schema a caller passes changes nothing. */
	public void setSchema(List<String> schema) {
	}

	/** The record paths; {@code base} (if not null) is put before each; {@code flatten} false keeps nested objects as JSON text. */
	public void setPaths(String base, List<String> paths, boolean flatten) {
		this.paths = new ArrayList<String>();
		for (String path : paths)
			this.paths.add(base == null ? path : base + path);
		this.flatten = flatten;
	}

	public void parse(String text) throws ModelException {
		records.clear();
		try {
			document = MAPPER.readTree(text);
		} catch (Exception e) {
			throw new ModelException(e, 0, "The reply is not JSON: " + e.getMessage());
		}
		if (document == null)
			return;
		for (String path : paths)
			select(document, segments(path), 0, "", new JsonObject(), records);
	}

	public ArrayList<JsonObject> getRecords() {
		return records;
	}

	/** The text of the first value at the path, or null. */
	protected String valueAt(String path) {
		ArrayList<JsonObject> found = new ArrayList<JsonObject>();
		if (document != null)
			select(document, segments(path), 0, "", null, found);
		return found.isEmpty() || found.get(0).getSchema().isEmpty() ? null : found.get(0).getString(found.get(0).getSchema().get(0));
	}

	private static String[] segments(String path) {
		String p = path.startsWith("/") ? path.substring(1) : path;
		if (p.endsWith("/"))
			p = p.substring(0, p.length() - 1);
		if (p.startsWith("json"))
			p = p.substring(4);
		if (p.startsWith("/"))
			p = p.substring(1);
		return p.isEmpty() ? new String[0] : p.split("/");
	}

	private void select(JsonNode node, String[] segs, int i, String prefix, JsonObject inherited, List<JsonObject> out) {
		if (i == segs.length) {
			if (node.isArray() && !(i > 0 && segs[i - 1].equals("[]"))) {
				for (JsonNode element : node)
					out.add(toRecord(element, name(segs), inherited));
			} else {
				out.add(toRecord(node, name(segs), inherited));
			}
			return;
		}
		if (node.isArray()) {
			for (JsonNode element : node)
				select(element, segs, segs[i].equals("[]") ? i + 1 : i, prefix, inherited, out);
			return;
		}
		if (!node.isObject() || segs[i].equals("[]"))
			return;
		JsonNode child = field(node, segs[i]);
		if (child == null)
			return;
		JsonObject carried = inherited;
		if (inherited != null && prefix.length() > 0) {
			carried = copy(inherited);
			for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
				Map.Entry<String, JsonNode> f = it.next();
				if (f.getValue().isValueNode())
					carried.put(prefix + "." + f.getKey(), text(f.getValue()));
			}
		}
		select(child, segs, i + 1, prefix.length() == 0 ? segs[i] : prefix + "." + segs[i], carried, out);
	}

	private JsonObject toRecord(JsonNode node, String name, JsonObject inherited) {
		JsonObject record = new JsonObject();
		if (node.isObject())
			addFields(record, "", node);
		else if (node.isArray()) {
			int i = 0;
			for (JsonNode value : node)
				record.put(String.valueOf(i++), value.isValueNode() ? text(value) : value.toString());
		} else
			record.put(name, text(node));
		if (inherited != null) {
			for (String inheritedName : inherited.getSchema()) {
				if (record.find(inheritedName) < 0)
					record.put(inheritedName, inherited.get(inheritedName));
			}
		}
		return record;
	}

	private void addFields(JsonObject record, String prefix, JsonNode node) {
		for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
			Map.Entry<String, JsonNode> f = it.next();
			JsonNode value = f.getValue();
			if (value.isObject() && flatten)
				addFields(record, prefix + f.getKey() + ".", value);
			else
				record.put(prefix + f.getKey(), value.isValueNode() ? text(value) : value.toString());
		}
	}

	private static JsonNode field(JsonNode node, String name) {
		JsonNode child = node.get(name);
		if (child != null)
			return child;
		for (Iterator<String> it = node.fieldNames(); it.hasNext();) {
			String candidate = it.next();
			if (candidate.equalsIgnoreCase(name))
				return node.get(candidate);
		}
		return null;
	}

	private static String name(String[] segs) {
		for (int i = segs.length - 1; i >= 0; i--) {
			if (!segs[i].equals("[]"))
				return segs[i];
		}
		return "json";
	}

	private static String text(JsonNode value) {
		return value.isNull() ? null : value.asText();
	}

	private static JsonObject copy(JsonObject source) {
		JsonObject result = new JsonObject();
		for (String n : source.getSchema())
			result.put(n, source.get(n));
		return result;
	}
}
