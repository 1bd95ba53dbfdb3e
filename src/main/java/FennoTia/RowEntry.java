package FennoTia;

import java.util.Vector;

/**
 * One collected row: its values in column order.
 */
public class RowEntry {
  public Vector values = new Vector();
}
