package FennoTia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes JSON text: either field by field (beginObject, writeField, endObject, result)
 * or by paths such as "/json/a/b" (put, toString), where "/json" is the root object.
 */
class JsonWriter {
    private final StringBuilder out = new StringBuilder();
    private final Map<String, Object> root = new LinkedHashMap<>();
    private boolean first;

    JsonWriter() {
    }

    JsonWriter(Object target, Object owner) {
    }

    public void beginObject() {
        out.append('{');
        first = true;
    }

    // kind 2 = JSON string, 3 = number, anything else = raw JSON
    public void writeField(String name, String value, int kind) {
        if (!first)
            out.append(',');
        first = false;
        quote(out, name);
        out.append(':');
        if (kind == 2)
            quote(out, value);
        else
            out.append(value);
    }

    public void endObject() {
        out.append('}');
        first = false;
    }

    public String result() {
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    public void put(String path, Object value, ValueKind kind) {
        String[] parts = path.replaceFirst("^/json/?", "").split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < parts.length - 1; i++)
            node = (Map<String, Object>) node.computeIfAbsent(parts[i], k -> new LinkedHashMap<String, Object>());
        // a String is written quoted, anything else (numbers, null) as it prints
        node.put(parts[parts.length - 1], kind == ValueKind.STRING && value != null ? String.valueOf(value) : new StringBuilder(String.valueOf(value)));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        render(sb, root);
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static void render(StringBuilder sb, Object value) {
        if (value instanceof Map) {
            sb.append('{');
            boolean next = false;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                if (next)
                    sb.append(',');
                next = true;
                quote(sb, e.getKey());
                sb.append(':');
                render(sb, e.getValue());
            }
            sb.append('}');
        } else if (value instanceof String) {
            quote(sb, (String) value);
        } else {
            sb.append(value);
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\')
                sb.append('\\').append(c);
            else if (c < 0x20)
                sb.append(String.format("\\u%04x", (int) c));
            else
                sb.append(c);
        }
        sb.append('"');
    }
}
