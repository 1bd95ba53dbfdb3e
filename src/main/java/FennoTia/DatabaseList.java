package FennoTia;

import java.util.ArrayList;
import java.util.List;

/**
 * The databases a server serves, found by name (ignoring case).
 */
public class DatabaseList {
  private final List<DatabaseEntry> entries = new ArrayList<>();

  public void add(Database database) {
    entries.add(new DatabaseEntry(database));
  }

  public DatabaseEntry find(String name) {
    for (DatabaseEntry e : entries) {
      if (StringUtils.equalsIgnoreCase(e.getDatabase().getName(), name)) {
        return e;
      }
    }
    return null;
  }
}
