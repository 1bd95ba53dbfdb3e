package FennoTia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks that the tables and columns a query names exist; adds one error per unknown name and never throws.
 * A subquery is checked by a child validator, whose columns may also name the tables of its parents.
 */
final class Validator {
   private final Validator parent;
   private final MetadataProvider metadata;
   // FROM items by alias (or name); null columns when they are not known (derived tables)
   private final Map<String, Record[]> tables = new LinkedHashMap<String, Record[]>();

   Validator(Validator parent, MetadataProvider metadata) {
      this.parent = parent;
      this.metadata = metadata;
   }

   void validate(SqlNode node, List<Exception> errors, VisitContext ctx) {
      if (node instanceof CompoundQuery) {
         validate(((CompoundQuery) node).getLeft(), errors, ctx);
         new Validator(parent, metadata).validate(((CompoundQuery) node).getRight(), errors, ctx);
         return;
      }
      List<FunctionArgument> uses = new ArrayList<FunctionArgument>();
      addTable(node.getSource(), uses, errors, ctx);
      uses.addAll(node.getColumns());
      uses.add(node.getWhere());
      if (node instanceof SelectQuery) {
         SelectQuery q = (SelectQuery) node;
         uses.addAll(q.getGroupBy());
         uses.add(q.getHaving());
         for (OrderItem o : q.getOrderBy()) {
            uses.add(o.getExpression());
         }
      }
      for (FunctionArgument a : uses) {
         check(a, errors, ctx);
      }
   }

   private void addTable(TableRef t, List<FunctionArgument> uses, List<Exception> errors, VisitContext ctx) {
      if (t == null) {
         return;
      }
      String key = (t.getAlias() != null ? t.getAlias() : String.valueOf(t.getName())).toLowerCase();
      Record[] columns = null;
      if (t.getSubquery() != null) {
         new Validator(this, metadata).validate(t.getSubquery(), errors, ctx);
      } else if (t.isPhysical()) {
         try {
            columns = metadata.getColumns(t.getCatalog(), t.getSchema(), t.getName());
         } catch (Exception e) {
            errors.add(e);
         }
         if (columns == null || columns.length == 0) {
            errors.add(new ModelException(Messages.format("Unknown table '{0}'.", t.getName())));
            columns = null;
         }
      }
      tables.put(key, columns);
      for (JoinClause j : t.getJoins()) {
         addTable(j.getTable(), uses, errors, ctx);
         uses.add(j.getCondition());
      }
   }

   private void check(FunctionArgument a, List<Exception> errors, VisitContext ctx) {
      if (a instanceof ColumnRef) {
         ColumnRef c = (ColumnRef) a;
         if (!(c instanceof SpecialColumnRef) && !(c instanceof ValueColumn) && !isKnown(c)) {
            String name = c.getQualifier() == null ? c.getName() : c.getQualifier() + "." + c.getName();
            errors.add(new ModelException(Messages.format("Unknown column '{0}'.", name)));
         }
      } else if (a instanceof Subquery) {
         new Validator(this, metadata).validate(((Subquery) a).getQuery(), errors, ctx);
      } else if (a instanceof ExistsCriteria) {
         new Validator(this, metadata).validate(((ExistsCriteria) a).getQuery(), errors, ctx);
      } else if (a instanceof Comparison) {
         check(((Comparison) a).getLeft(), errors, ctx);
         check(((Comparison) a).getRight(), errors, ctx);
      } else if (a instanceof LogicalCriteria) {
         check(((LogicalCriteria) a).getLeft(), errors, ctx);
         check(((LogicalCriteria) a).getRight(), errors, ctx);
      } else if (a instanceof OperandPair) {
         check(((OperandPair) a).getLeft(), errors, ctx);
         check(((OperandPair) a).getRight(), errors, ctx);
      } else if (a instanceof NotCriteria) {
         check(((NotCriteria) a).getOperand(), errors, ctx);
      } else if (a instanceof CriteriaGroup) {
         check(((CriteriaGroup) a).getContent(), errors, ctx);
      } else if (a instanceof ArgumentList) {
         for (FunctionArgument v : ((ArgumentList) a).getValues()) {
            check(v, errors, ctx);
         }
      } else if (a instanceof FunctionCall) {
         for (Object v : ((FunctionCall) a).getArguments()) {
            check((FunctionArgument) v, errors, ctx);
         }
      } else if (a instanceof FunctionContext) {
         check(((FunctionContext) a).getContent(), errors, ctx);
      }
   }

   // known in this query's tables or in those of an outer query
   private boolean isKnown(ColumnRef c) {
      for (Validator v = this; v != null; v = v.parent) {
         if (c.getQualifier() != null) {
            String key = c.getQualifier().toLowerCase();
            if (v.tables.containsKey(key)) {
               return v.tables.get(key) == null || has(v.tables.get(key), c.getName());
            }
         } else {
            for (Record[] columns : v.tables.values()) {
               if (columns == null || has(columns, c.getName())) {
                  return true;
               }
            }
         }
      }
      return false;
   }

   private static boolean has(Record[] columns, String name) {
      for (Record r : columns) {
         if (r.getName().equalsIgnoreCase(name)) {
            return true;
         }
      }
      return false;
   }
}
