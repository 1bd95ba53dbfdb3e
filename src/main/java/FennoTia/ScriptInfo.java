package FennoTia;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The info block of a ProviderSchema script: title, description, whether it is hidden, and its
 * attr/input/output elements (each as name, description, required, default, type, kind).
 */
public class ScriptInfo
{
  public String title;
  public String description;
  public boolean hidden;
  public final List<String[]> params = new ArrayList<String[]>();

  public static ScriptInfo parse(String script) throws ModelException
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(false);
      factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
      Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(script))).getDocumentElement();
      Element info = (Element) root.getElementsByTagName("*").item(0);
      ScriptInfo result = new ScriptInfo();
      result.title = info.getAttribute("title");
      result.description = StringUtils.firstNonEmpty(info.getAttribute("desc"), info.getAttribute("description"));
      result.hidden = "true".equalsIgnoreCase(info.getAttribute("other:ishidden"));
      NodeList children = info.getChildNodes();
      for (int i = 0; i < children.getLength(); i++)
      {
        if (!(children.item(i) instanceof Element))
          continue;
        Element e = (Element) children.item(i);
        result.params.add(new String[] { e.getAttribute("name"),
          StringUtils.firstNonEmpty(e.getAttribute("desc"), e.getAttribute("description")),
          StringUtils.defaultIfEmpty(e.getAttribute("required"), "false").toLowerCase(), e.getAttribute("default"),
          StringUtils.defaultIfEmpty(e.getAttribute("xs:type"), "string"), e.getTagName() });
      }
      return result;
    }
    catch (Exception e)
    {
      throw Errors.wrap(e);
    }
  }
}
