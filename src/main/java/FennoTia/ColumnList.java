package FennoTia;

import java.util.ArrayList;

/**
 * A list of columns. The ingest path keeps ColumnInfo items in it and reads them by position;
 * the typed accessors give ColumnInfo even where the list is used raw.
 */
public class ColumnList<T> {
   protected final ArrayList<T> items = new ArrayList<T>();

   public void add(T item) {
      items.add(item);
   }

   public int size() {
      return items.size();
   }

   public ColumnInfo get(int index) {
      return (ColumnInfo)items.get(index);
   }

   public ColumnInfo[] toArray() {
      return items.toArray(new ColumnInfo[0]);
   }

   public String getName(int index) {
      return get(index).getName();
   }

   public int getType(int index) {
      return get(index).getDataType();
   }

   /** Whether a column of that name (ignoring case) is in the list. */
   public boolean contains(String name) {
      for (int index = 0; index < items.size(); ++index) {
         if (StringUtils.equalsIgnoreCase(getName(index), name)) {
            return true;
         }
      }
      return false;
   }
}
