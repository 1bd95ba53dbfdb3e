package FennoTia;

import java.util.Vector;

/**
 * Wraps a row value as a Row and as a render context.
 */
public class RowWrapper implements Row, RenderContext
{
  private RowValue value;

  public RowWrapper(RowValue value, boolean owned)
  {
    this.value = value;
  }

  public RowValue row()
  {
    return value;
  }

  @Override
  public String getString(String column)
  {
    Vector v = value.values(column, false);
    if (v == null || v.isEmpty() || v.get(0) == null)
      return null;
    return v.get(0).toString();
  }

  @Override
  public String render(String name)
  {
    String s = getString(name);
    return s == null ? "" : StringUtils.xmlEscape(s);
  }
}
