package FennoTia;

import java.util.Hashtable;

/**
 * A column of a table that a job writes or reads: a Record made from its name, type (java.sql.Types),
 * size, key, nullable and read-only flags and attributes.
 */
public class ColumnInfo extends Record {

   public ColumnInfo(String name, int dataType, int columnSize) {
      this(name, dataType, columnSize, false, true, false, null);
   }

   public ColumnInfo(String name, int dataType, int columnSize, boolean primaryKey, boolean nullable, boolean readOnly, Hashtable attributes) {
      super(0, null, null, null, null, name, name, dataType, null, columnSize, 0, primaryKey, false, readOnly, nullable, true, false, false, null, null, attributes);
   }

   public String formatName(NameFormat format) {
      return getName();
   }
}
