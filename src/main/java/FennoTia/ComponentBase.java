package FennoTia;

import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the toolkit engines: a ConnectionBase with named settings that the configuration entry
 * ({@link #getConfigProperty(String)}) reads ("Name") and writes ("Name=value"), and a text buffer
 * for the transform components.
 */
public class ComponentBase extends ConnectionBase {

    /**
     * The component that receives the events.
     */
    protected Object events;

    /**
     * Settings by name (case-insensitive).
     */
    private final Map<String, String> settings = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    private final StringBuilder text = new StringBuilder();

    protected TextBuffer transformOptions = new TextBuffer();

    protected TextBuffer resultBuffer = new TextBuffer();

    public ComponentBase(Object events, Object owner) {
        super(owner != null ? owner : events);
        this.events = events;
    }

    // ------------------------------------------------------------------------
    // Settings
    // ------------------------------------------------------------------------
    /**
     * Store a setting under its name.
     */
    protected void put(String name, Object value) {
        settings.put(name, value instanceof byte[] ? StringUtils.fromBytes((byte[]) value) : String.valueOf(value));
    }

    /**
     * Return the value of a setting, or null if it was never set.
     */
    protected String get(String name) {
        return settings.get(name);
    }

    protected int getInt(String name) {
        return StringUtils.toInt(get(name), 0);
    }

    public void setHost(String value) {
        put("Host", value);
    }

    public void setPort(int value) {
        put("Port", value);
    }

    public void setUser(String value) {
        put("User", value);
    }

    public void setPassword(String value) {
        put("Password", value);
    }

    public void setTimeout(int value) {
        put("Timeout", value);
    }

    public void setMode(int value) {
        put("Mode", value);
    }

    @Override
    public void setEnabled(final boolean doEnable) throws ParseException {
        put("Enabled", doEnable);
    }

    /**
     * Read or write a named setting; names this component does not hold go to ConnectionBase.
     */
    protected String processProperty(ConfigProperty p) throws ParseException {
        if (settings.containsKey(p.getName())) {
            if (p.isRead())
                return get(p.getName());
            put(p.getName(), p.getString());
            return "";
        }
        return super.applyConfigProperty(p);
    }

    @Override
    protected String applyConfigProperty(final ConfigProperty property) throws ParseException {
        return processProperty(property);
    }

    /**
     * The configuration entry. Errors come back as JweException with the same code.
     */
    @Override
    public String getConfigProperty(final String aProperty) throws ParseException {
        try {
            return super.getConfigProperty(aProperty);
        } catch (JweException e) {
            throw e;
        } catch (ParseException e) {
            throw new JweException(e);
        }
    }

    // ------------------------------------------------------------------------
    // Text and transforms
    // ------------------------------------------------------------------------
    public void reset() {
        text.setLength(0);
        transformOptions.clear();
        resultBuffer.clear();
    }

    /**
     * Set the component that receives the events.
     */
    public void attach(Object target) {
        this.events = target;
    }

    public void appendText(String s) {
        text.append(s);
    }

    public void appendComment(String c) {
        text.append("<!--").append(c).append("-->");
    }

    public String getText() {
        return text.toString();
    }

    public int textLength(String s) {
        return s == null ? 0 : s.length();
    }

    public int indexOf(String s, String sub, int from) {
        return s == null ? -1 : s.indexOf(sub, from);
    }

    /**
     * Split s at a literal separator into out (nothing for empty text).
     */
    public void split(String s, String sep, StringList out) {
        if (s == null || s.length() == 0)
            return;
        for (String part : StringUtils.split(s, sep))
            out.add(part.trim());
    }

    /**
     * Turn a short transform name into its identifier (W3C URI); other names are kept.
     */
    public void resolveTransformName(String name, TextBuffer out) {
        String n = name.trim().toLowerCase();
        if (n.equals("c14n"))
            out.set("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        else if (n.equals("c14n-comments"))
            out.set("http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments");
        else if (n.equals("c14n11"))
            out.set("http://www.w3.org/2006/12/xml-c14n11");
        else if (n.equals("exc-c14n"))
            out.set("http://www.w3.org/2001/10/xml-exc-c14n#");
        else if (n.equals("exc-c14n-comments"))
            out.set("http://www.w3.org/2001/10/xml-exc-c14n#WithComments");
        else
            out.set(name.trim());
    }
}
