package FennoTia;

import java.util.Vector;

/**
 * Base of the JOSE headers: collects (name, value, kind) triples and writes them as JSON.
 */
abstract class JoseHeader implements Cloneable {

    public void reset() {
    }

    protected abstract void appendHeaders(Vector headers);

    // kind 2 = JSON string, 0 = raw JSON, 3 = number
    @SuppressWarnings("unchecked")
    protected void addHeader(Vector headers, String name, String value, int kind) {
        headers.add(new Object[] { name, value, kind });
    }

    public String toJson() {
        Vector<Object[]> headers = new Vector<>();
        appendHeaders(headers);
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        for (Object[] h : headers)
            writer.writeField((String) h[0], (String) h[1], (Integer) h[2]);
        writer.endObject();
        return writer.result();
    }
}
