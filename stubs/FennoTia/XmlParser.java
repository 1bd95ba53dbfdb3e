// Stands in for the XML parser engine of the commercial component toolkit: it only holds its settings.
package FennoTia;

public class XmlParser extends ComponentBase {
    public XmlParser(ParserHandler events, Object owner) {
        super(events, owner);
    }

    public void setNamespaces(boolean v) { put("Namespaces", v); }
    public void setRoot(String v) { put("Root", v); }
    public void setBaseUri(String v) { put("BaseUri", v); }
}
