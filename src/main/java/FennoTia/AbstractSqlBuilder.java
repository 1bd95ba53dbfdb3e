package FennoTia;

import java.sql.Types;
import java.util.Hashtable;
import java.util.List;

/**
 * Turns a SELECT on a service table into a request URL: the comparisons of its WHERE and its LIMIT that
 * the service can take become parameters (column name -> ColumnValue); buildUrl writes them into the URL.
 * A comparison is taken when the builder accepts it (by default: column = literal on a column that has
 * a URL parameter name), the LIMIT when every condition is taken and it accepts the record count, any other
 * condition as a whole (the "filter" parameter) when it accepts the Filter.
 */
public abstract class AbstractSqlBuilder {
   protected final SqlNode request;
   protected final TableInfo table;
   protected String url;
   private OpType type;
   private Hashtable<String, ColumnValue> parameters;
   private boolean unpushed;

   public AbstractSqlBuilder(SqlNode request, TableInfo table) {
      this.request = request;
      this.table = table;
   }

   /** The kind of the statement; only a SELECT pushes its LIMIT. */
   public void setType(OpType type) {
      this.type = type;
   }

   protected abstract void buildUrl() throws ModelException;

   public String getUrl() throws ModelException {
      if (url == null) {
         buildUrl();
      }
      return url;
   }

   public Hashtable getParameters() throws ModelException {
      if (parameters == null) {
         parameters = new Hashtable<String, ColumnValue>();
         addCriteria(request.getWhere());
         FunctionArgument limit = request instanceof SelectQuery ? ((SelectQuery)request).getLimit() : null;
         if (type == OpType.SELECT && limit != null && !unpushed && isAcceptedRecord(limit)) {
            addParameter(pseudoColumn("limit", Types.INTEGER), limit.getValue().asString(null));
         }
      }
      return parameters;
   }

   private void addCriteria(Criteria criteria) throws ModelException {
      if (criteria instanceof CriteriaGroup) {
         addCriteria(((CriteriaGroup)criteria).getContent());
      } else if (criteria instanceof LogicalCriteria && ((LogicalCriteria)criteria).getOperator() == LogicalOperator.And) {
         addCriteria((Criteria)((LogicalCriteria)criteria).getLeft());
         addCriteria((Criteria)((LogicalCriteria)criteria).getRight());
      } else if (criteria instanceof Comparison) {
         Comparison comparison = (Comparison)criteria;
         ValueCollector left = new ValueCollector();
         ValueCollector right = new ValueCollector();
         left.collect(comparison.getLeft());
         right.collect(comparison.getRight());
         if (left.getOperand() == null || !table.containsKey(left.getOperand().getColumnName())) {
            unpushed = true;
            return;
         }
         ColumnInfo column = table.getColumn(left.getOperand().getColumnName());
         Predicate predicate = new Predicate(new Scope(table.getTableName()), column.getName(), comparison.getOperator(), Predicate.Operand.constant(right.value));
         if (isAcceptedPredicate(predicate, left, right, false)) {
            addParameter(column, right.value);
         } else {
            unpushed = true;
         }
      } else if (criteria != null && isAcceptedFilter(new Filter())) {
         addParameter(pseudoColumn("filter", Types.VARCHAR), criteria.toString());
      } else if (criteria != null) {
         unpushed = true;
      }
   }

   private static ColumnInfo pseudoColumn(String name, int type) {
      Hashtable attributes = new Hashtable();
      attributes.put(ObjectTypeNames.URL_PARAM_NAME, name);
      return new ColumnInfo(name, type, 4000, false, true, true, attributes);
   }

   private void addParameter(ColumnInfo column, String value) {
      ColumnValue columnValue = new ColumnValue();
      columnValue.setName(column.getName());
      columnValue.setColumn(column);
      columnValue.setValue(value);
      parameters.put(column.getName(), columnValue);
   }

   public boolean isAcceptedPredicate(Predicate predicate, ValueCollector left, ValueCollector right, boolean sort) throws ModelException {
      return predicate.getOperator() == ComparisonOperator.EQUAL && right.value != null
         && !StringUtils.isEmpty(table.getColumn(left.getOperand().getColumnName()).getAttribute(ObjectTypeNames.URL_PARAM_NAME));
   }

   public boolean isAcceptedRecord(FunctionArgument record) {
      return record.getValue().asInt(-1) >= 0;
   }

   public boolean isAcceptedFilter(Filter filter) {
      return false;
   }

   /** Adds a parameter as a condition of the URL path. */
   public static void addCondition(List conditions, boolean forceOr, ColumnValue columnValue) {
      conditions.add(columnValue);
   }
}
