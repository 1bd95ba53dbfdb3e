package FennoTia;

import java.util.Iterator;
import java.util.Vector;

/**
 * A row value: gives the column names and the values of one row source.
 */
public class RowValue
{
  protected String name;
  protected RowSource source;

  public RowValue(String name, RowSource source)
  {
    this.name = name;
    this.source = source;
  }

  /**
   * Returns the column names matching the pattern ("*" gives all of them).
   */
  public Vector names(String pattern, boolean sorted)
  {
    Vector v = new Vector();
    for (Iterator it = source.names.keySet().iterator(); it.hasNext(); )
    {
      String n = (String) it.next();
      if ("*".equals(pattern) || n.equalsIgnoreCase(pattern))
        v.add(n);
    }
    return v;
  }

  /**
   * Returns the values of the named column (one element for a row), or null if there is no such column.
   */
  public Vector values(String column, boolean all)
  {
    Object index = source.names.get(column);
    if (index == null)
    {
      for (Iterator it = source.names.keySet().iterator(); it.hasNext() && index == null; )
      {
        String n = (String) it.next();
        if (n.equalsIgnoreCase(column))
          index = source.names.get(n);
      }
      if (index == null)
        return null;
    }
    Vector v = new Vector(1);
    v.add(source.values.get(((Number) index).intValue()));
    return v;
  }
}
