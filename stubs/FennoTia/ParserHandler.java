// Stands in for the event interface of the XML parser component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface ParserHandler {
  void startElement(String prefix, String name, int level, String baseUri);
  void text(String nameSpace, String text, String baseUri);
  void endDocument();
  void endElement(String prefix, String name, int level, String baseUri);
  void error(int severity, String message);
  void warning(String nameSpace, String message);
  void processingInstruction(String nameSpace, String target, String text, String baseUri);
  void comment(String nameSpace, String text, String baseUri);
  void entity(String nameSpace, String text, String baseUri);
  void declare(String text);
  void characters(String nameSpace, String text, String type, String baseUri);
  void fault(int status, String reason, int severity, String subType, String baseUri, String prefix, String name, int level);
}
