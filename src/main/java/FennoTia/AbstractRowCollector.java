package FennoTia;

import java.util.Map;
import java.util.Vector;

/**
 * Collects rows: each row source becomes an entry (values longer than maxLength cut when maxLength > 0,
 * each cut reported as a large object and a warning); the column names come from the first row.
 * The subclass decides where entries, columns and warnings are kept.
 */
public abstract class AbstractRowCollector<S extends RowSource, O, E extends RowEntry> implements RowCollectorListener {
  protected final Object owner;
  protected final O tag;
  protected final int maxLength;

  protected AbstractRowCollector(Object owner, O tag, int maxLength) {
    this.owner = owner;
    this.tag = tag;
    this.maxLength = maxLength;
  }

  protected abstract E createEntry();

  protected abstract Vector getRows();

  protected abstract Vector getColumns();

  protected abstract Vector getWarnings();

  public void addRow(S source) {
    int row = getRows().size();
    if (getColumns().isEmpty()) {
      getColumns().setSize(source.names.size());
      for (Object name : source.names.entrySet())
        getColumns().set((Integer) ((Map.Entry) name).getValue(), ((Map.Entry) name).getKey());
    }
    E entry = createEntry();
    boolean[] truncated = new boolean[source.values.size()];
    for (int i = 0; i < source.values.size(); i++) {
      Object value = source.values.get(i);
      if (maxLength > 0 && value instanceof String && ((String) value).length() > maxLength) {
        String cut = ((String) value).substring(0, maxLength);
        String warning = "The value of column " + getColumns().get(i) + " in row " + row + " was cut to " + maxLength + " characters.";
        getWarnings().add(warning);
        onLargeObject(row, String.valueOf(getColumns().get(i)), "string", ((String) value).length(), (String) value, cut, warning);
        value = cut;
        truncated[i] = true;
      }
      entry.values.add(value);
    }
    getRows().add(entry);
    onResult(row, entry.values.size(), truncated);
  }
}
