package FennoTia;

/**
 * A value for one column of a row: the column's name and definition and the value as text.
 */
public class ColumnValue {
   private String name;
   private Record column;
   private String value;

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public Record getColumn() {
      return column;
   }

   public void setColumn(Record column) {
      this.column = column;
   }

   public String getValue() {
      return value;
   }

   public void setValue(String value) {
      this.value = value;
   }
}
