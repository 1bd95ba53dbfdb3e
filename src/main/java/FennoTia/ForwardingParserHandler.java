/*
 * Relays each parser callback to an optional ParserEventListener and drops the event silently when
 * no listener is set. The constructor creates an XmlParser that reports back to this handler and
 * configures it with namespaces off, mode 0, and an empty root and base URI. config later reads
 * properties from that same parser and turns its checked ParseException into an unchecked
 * RuntimeParseException.
 */
package FennoTia;

public class ForwardingParserHandler implements ParserHandler {
    private XmlParser parser = null;
    private ParserEventListener listener = null;

    public ForwardingParserHandler() {
        this(null);
    }

    public ForwardingParserHandler(ParserEventListener handler) {
        this(handler, null);
    }

    /**
     * A null owner makes this handler double as the parser's owner argument, so the parser always
     * receives a non-null second argument.
     */
    public ForwardingParserHandler(ParserEventListener handler, Object owner) {
        listener = handler;

        // The initialized flag is raised only while the setters run; if one of them throws
        // ParseException, the later setters are skipped and construction still completes.
        try {
            parser = new XmlParser(this, owner == null ? this : owner);
            parser.initialized = true;
            parser.setNamespaces(false);
            parser.setMode(0);
            parser.setRoot("");
            parser.setBaseUri("");
        } catch (ParseException e) {
        }

        // Cleared whether setup succeeded or not, leaving the parser in the same flag state either
        // way.
        parser.initialized = false;
    }

    /**
     * Reads from the parser built in the constructor, wrapping ParseException so callers need no
     * checked-exception handling.
     */
    public String config(String setting) {
        try {
            return parser.getConfigProperty(setting);
        } catch (ParseException e) {
            throw new RuntimeParseException(e);
        }
    }

    /**
     * Every callback from here on follows one pattern: pass the arguments unchanged to the
     * listener when one is set, otherwise do nothing.
     */
    @Override
    public void startElement(String prefix, String name, int level, String baseUri) {
        if (listener != null) {
            listener.startElement(prefix, name, level, baseUri);
        }
    }

    @Override
    public void text(String nameSpace, String text, String baseUri) {
        if (listener != null) {
            listener.text(nameSpace, text, baseUri);
        }
    }

    @Override
    public void endDocument() {
        if (listener != null) {
            listener.endDocument();
        }
    }

    @Override
    public void endElement(String prefix, String name, int level, String baseUri) {
        if (listener != null) {
            listener.endElement(prefix, name, level, baseUri);
        }
    }

    @Override
    public void error(int severity, String message) {
        if (listener != null) {
            listener.error(severity, message);
        }
    }

    @Override
    public void warning(String nameSpace, String message) {
        if (listener != null) {
            listener.warning(nameSpace, message);
        }
    }

    @Override
    public void processingInstruction(String nameSpace, String target, String text, String baseUri) {
        if (listener != null) {
            listener.processingInstruction(nameSpace, target, text, baseUri);
        }
    }

    @Override
    public void comment(String nameSpace, String text, String baseUri) {
        if (listener != null) {
            listener.comment(nameSpace, text, baseUri);
        }
    }

    @Override
    public void entity(String nameSpace, String text, String baseUri) {
        if (listener != null) {
            listener.entity(nameSpace, text, baseUri);
        }
    }

    @Override
    public void declare(String text) {
        if (listener != null) {
            listener.declare(text);
        }
    }

    @Override
    public void characters(String nameSpace, String text, String type, String baseUri) {
        if (listener != null) {
            listener.characters(nameSpace, text, type, baseUri);
        }
    }

    /**
     * All eight fault values are forwarded in the same order they arrive.
     */
    @Override
    public void fault(int status, String reason, int severity, String subType, String baseUri, String prefix, String name, int level) {
        if (listener != null) {
            listener.fault(status, reason, severity, subType, baseUri, prefix, name, level);
        }
    }
}
