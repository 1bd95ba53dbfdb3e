package FennoTia;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Turns a JSON reply into records: one Metadata for each value at the field paths, its record holding
 * the fields (nested objects as dotted names, array rows by position), and the header values found at
 * the header paths set on it by name. Without a listener the records are discarded.
 */
public class JsonAdapter extends JsonRecordParser implements Adapter {
	private boolean enabled;
	private Hashtable headers = new Hashtable();
	private RecordListener listener;

	public JsonAdapter(Metadata context) {
		super(context);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setFields(List<String> fields) {
		setPaths(null, fields, true);
	}

	/** Header paths to the names their values get. */
	public void setHeaders(Hashtable headers) {
		this.headers = headers;
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	@Override
	public void consume(byte[] body) throws ModelException {
		if (!enabled)
			return;
		parse(new String(body, StandardCharsets.UTF_8));
		Hashtable<String, String> headerValues = new Hashtable<String, String>();
		for (Object entry : headers.entrySet()) {
			Map.Entry header = (Map.Entry) entry;
			String value = valueAt(header.getKey().toString());
			if (value != null)
				headerValues.put(header.getValue().toString(), value);
		}
		if (listener == null)
			return;
		for (JsonObject record : getRecords()) {
			Metadata m = new Metadata(context);
			m.setRecord(record);
			for (Map.Entry<String, String> header : headerValues.entrySet())
				m.set(header.getKey(), header.getValue());
			listener.onRecord(m);
		}
	}
}
