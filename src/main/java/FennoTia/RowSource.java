package FennoTia;

import java.util.Map;
import java.util.Vector;

/**
 * The data of one row: the column name to index map and the column values.
 */
public class RowSource
{
  protected boolean readOnly;
  protected Map names;
  protected Vector values;
  protected Object tag;

  public RowSource(boolean readOnly, Map names, Vector values, Object tag)
  {
    this.readOnly = readOnly;
    this.names = names;
    this.values = values;
    this.tag = tag;
  }
}
