/*
 * Keeps rows, columns and warnings in Vectors for the base collector, and relays result and
 * large-object callbacks to the owner when the owner implements RowCollectorListener.
 */
package FennoTia;

import java.util.Vector;

public class RowCollector extends AbstractRowCollector<RowSource, Object, RowEntry> {
  private Vector rows = new Vector();
  
  private Vector columns = new Vector();
  
  private Vector warnings = new Vector();
  
  private RowCollectorListener listener = null;

  public RowCollector(Object owner, Object tag) {
    super(owner, tag, 0);
    
    // The listener is fixed at construction; an owner of any other type means both callbacks are
    // ignored.
    if (owner instanceof RowCollectorListener)
      listener = (RowCollectorListener)owner;
  }

  @Override
  protected RowEntry createEntry() {
    return new RowEntry();
  }

  @Override
  protected Vector getRows() {
    // Each getter recreates its Vector if the field is null, so the base class never receives
    // null.
    if (rows == null)
      rows = new Vector();
    return rows;
  }
  
  @Override
  protected Vector getColumns() {
    if (columns == null)
      columns = new Vector();
    return columns;
  }
  
  @Override
  protected Vector getWarnings() {
    if (warnings == null)
      warnings = new Vector();
    return warnings;
  }

  @Override
  public void onResult(int row, int count, boolean[] truncated) {
    // Callbacks are forwarded unchanged, and only when a listener was found.
    if (listener != null) {
      listener.onResult(row, count, truncated);
    }
  }

  @Override
  public void onLargeObject(int row, String col, String dataType, long totalSize, String lob, String thumbnail, String warning) {
    if (listener != null) {
      listener.onLargeObject(row, col, dataType, totalSize, lob, thumbnail, warning);
    }
  }
}
