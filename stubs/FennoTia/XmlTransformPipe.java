/*
 * Stands in for the XML transform engine of the component toolkit, the pipe that XmlTransformSettings drives.
 * Canonicalisation (C14N 1.0/1.1 and exclusive C14N with its inclusive-namespace prefix list, with or without
 * comments, named by their W3C URIs) is handed on to Apache Santuario's Canonicalizer (org.apache.santuario:xmlsec);
 * the XSLT transform ("xslt", stylesheet text as the target) runs on javax.xml.transform.
 */
package FennoTia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.c14n.InvalidCanonicalizerException;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

class XmlTransformPipe extends ComponentBase {
  static final String XSLT = "http://www.w3.org/TR/1999/REC-xslt-19991116";

  static {
    org.apache.xml.security.Init.init();
  }

  private String type = "";
  private String prefixList = "";
  private boolean preserveWhitespace;
  private boolean normalizeLineEndings;
  private String target = "";
  private String input = "";

  public XmlTransformPipe() {
    super(null, new Object());
  }

  public void addTransform(String type, String prefixList, boolean preserveWhitespace, boolean normalizeLineEndings, String target) {
    this.type = type;
    this.prefixList = prefixList == null ? "" : prefixList;
    this.preserveWhitespace = preserveWhitespace;
    this.normalizeLineEndings = normalizeLineEndings;
    this.target = target == null ? "" : target;
  }

  public void setInputString(String s) {
    this.input = s;
  }

  // The flag marks the data as text, the only form used.
  public void setInput(String data, boolean isText) {
    this.input = data;
  }

  /**
   * Runs the transform on the input and returns its output.
   */
  public String getOutput() {
    String out;
    try {
      boolean xslt = type.equalsIgnoreCase("xslt") || type.equals(XSLT);
      Document doc = XMLUtils.read(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)), !xslt);
      if (!preserveWhitespace)
        dropWhitespace(doc);
      if (xslt) {
        Transformer t = TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(target)));
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(w));
        out = w.toString();
      } else {
        Canonicalizer c = Canonicalizer.getInstance(type);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        if (prefixList.length() > 0)
          c.canonicalizeSubtree(doc, prefixList, bo);
        else
          c.canonicalizeSubtree(doc, bo);
        out = new String(bo.toByteArray(), StandardCharsets.UTF_8);
      }
    } catch (InvalidCanonicalizerException e) {
      throw new JweException(602, "Unknown transform type: " + type);
    } catch (Exception e) {
      throw new JweException(e);
    }
    return normalizeLineEndings ? out.replace("\r\n", "\n") : out;
  }

  // PreserveWhitespace=false: whitespace-only text nodes go (CDATA and other text stay)
  private static void dropWhitespace(Node node) {
    for (Node n = node.getFirstChild(), next; n != null; n = next) {
      next = n.getNextSibling();
      if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().isEmpty())
        node.removeChild(n);
      else
        dropWhitespace(n);
    }
  }
}
