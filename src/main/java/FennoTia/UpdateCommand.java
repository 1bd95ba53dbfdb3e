package FennoTia;

import java.util.ArrayList;
import java.util.List;

/**
 * A write statement as an update job reads it: its kind, its target table and the rows it writes.
 * getInsert/getUpdate/getDelete/getUpsert give the command when it is of that kind, else null.
 */
public class UpdateCommand {
   private final Statement statement;

   public UpdateCommand(Statement statement) {
      this.statement = statement;
   }

   public OpType getType() {
      return statement.getType();
   }

   public UpdateCommand getInsert() {
      return getType() == OpType.INSERT ? this : null;
   }

   public UpdateCommand getUpdate() {
      return getType() == OpType.UPDATE ? this : null;
   }

   public UpdateCommand getDelete() {
      return getType() == OpType.DELETE ? this : null;
   }

   public UpdateCommand getUpsert() {
      return getType() == OpType.UPSERT ? this : null;
   }

   public TableRef getTargetTable() {
      return statement.getQuery().getSource();
   }

   public TableRef getTable() {
      return statement.getQuery().getSource();
   }

   /** The columns the rows hold: the target columns (none for DELETE), then the keys the WHERE sets for UPDATE and DELETE. */
   public String[] getColumnNames(TableInfo table) {
      ArrayList<String> names = new ArrayList<String>();
      if (getType() != OpType.DELETE) {
         for (FunctionContext column : statement.getQuery().getColumns()) {
            names.add(column.getName());
         }
      }
      if (getType() == OpType.DELETE || getType() == OpType.UPDATE) {
         for (ColumnInfo key : table.getKeyColumns()) {
            if (!keyValues(statement.getQuery().getWhere(), key.getName()).isEmpty()) {
               names.add(key.getName());
            }
         }
      }
      return names.toArray(new String[0]);
   }

   /** The rows: one for each VALUES row (a SELECT of the source query), or the one row of the values and WHERE keys. */
   public List<String[]> getRows(TableInfo table) {
      String[] names = getColumnNames(table);
      List<String[]> rows = new ArrayList<String[]>();
      SqlNode query = statement.getQuery();
      Request source = query instanceof DmlRequest ? ((DmlRequest)query).getSourceRequest() : null;
      if (source != null) {
         addRows(source, rows);
         return rows;
      }
      String[] row = new String[names.length];
      int index = 0;
      if (getType() != OpType.DELETE) {
         for (FunctionContext column : query.getColumns()) {
            row[index++] = text(column.getValue());
         }
      }
      rows.add(row);
      // each key value the WHERE gives (= value, or each of IN (values)) makes its own row
      for (; index < names.length; ++index) {
         List<String[]> keyed = new ArrayList<String[]>();
         for (String value : keyValues(query.getWhere(), names[index])) {
            for (String[] r : rows) {
               String[] copy = r.clone();
               copy[index] = value;
               keyed.add(copy);
            }
         }
         rows = keyed;
      }
      return rows;
   }

   /** The values the criteria give a column: the one of column = value, or each of column IN (values). */
   private static List<String> keyValues(Criteria where, String column) {
      List<String> values = new ArrayList<String>();
      String value = OpNames.getColumnValue(where, column);
      if (value != null) {
         values.add(value);
         return values;
      }
      Comparison in = where instanceof Comparison ? (Comparison)where : null;
      if (in != null && in.getOperator() == ComparisonOperator.IN && in.getRight() instanceof ArgumentList
            && in.getLeft() instanceof ColumnRef && StringUtils.equalsIgnoreCase(((ColumnRef)in.getLeft()).getName(), column)) {
         for (FunctionArgument item : ((ArgumentList)in.getRight()).getValues()) {
            values.add(text(item.getValue()));
         }
      }
      return values;
   }

   private static void addRows(Request source, List<String[]> rows) {
      if (source instanceof CompoundQuery) {
         addRows(((CompoundQuery)source).getLeft(), rows);
         addRows(((CompoundQuery)source).getRight(), rows);
         return;
      }
      ExpressionList<FunctionContext> items = source.getColumns();
      String[] row = new String[items.size()];
      for (int index = 0; index < row.length; ++index) {
         row[index] = text(items.get(index).getValue());
      }
      rows.add(row);
   }

   private static String text(ValueData value) {
      return value == null || value.isNull() ? null : value.asString(null);
   }
}
