package FennoTia;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.expression.BinaryExpression;
import net.sf.jsqlparser.expression.BooleanValue;
import net.sf.jsqlparser.expression.CastExpression;
import net.sf.jsqlparser.expression.DoubleValue;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.Function;
import net.sf.jsqlparser.expression.JdbcParameter;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.NotExpression;
import net.sf.jsqlparser.expression.NullValue;
import net.sf.jsqlparser.expression.SignedExpression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExistsExpression;
import net.sf.jsqlparser.expression.operators.relational.GreaterThan;
import net.sf.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.IsDistinctExpression;
import net.sf.jsqlparser.expression.operators.relational.IsNullExpression;
import net.sf.jsqlparser.expression.operators.relational.LikeExpression;
import net.sf.jsqlparser.expression.operators.relational.MinorThan;
import net.sf.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.sf.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.AllTableColumns;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.ParenthesedFromItem;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.Values;
import net.sf.jsqlparser.statement.update.Update;
import net.sf.jsqlparser.statement.update.UpdateSet;
import net.sf.jsqlparser.statement.upsert.Upsert;

/**
 * Statement.parse: JSqlParser reads the SQL text, and its tree is turned into the query model.
 * Queries (SELECT and set operations) and writes (INSERT, UPSERT, UPDATE and DELETE) are read.
 */
final class StatementParser {
	Statement parse(String sql) {
		net.sf.jsqlparser.statement.Statement parsed;
		try {
			parsed = CCJSqlParserUtil.parse(sql, p -> p.withSquareBracketQuotation(true));
		} catch (JSQLParserException e) {
			throw new ParseException(Messages.format("Malformed SQL statement: {0}", sql));
		}
		if (parsed instanceof Insert || parsed instanceof Upsert || parsed instanceof Update || parsed instanceof Delete) {
			return new Statement(write(parsed));
		}
		if (!(parsed instanceof Select)) {
			throw new ParseException(Messages.format("Unsupported SQL statement: {0}", sql));
		}
		return new Statement(query((Select) parsed, null));
	}

	/**
	 * A write: the target is the source table. UPDATE sets and a single VALUES row are items named by their
	 * column; more rows, or a query, are the source request, and the items are the target columns. Without a column
	 * list the values keep no name and there are no target columns.
	 */
	private DmlRequest write(net.sf.jsqlparser.statement.Statement parsed) {
		if (parsed instanceof Delete) {
			DmlRequest delete = new DeleteRequest(null);
			delete.setSource(table(((Delete) parsed).getTable()));
			delete.setWhere(criteria(((Delete) parsed).getWhere()));
			return delete;
		}
		if (parsed instanceof Update) {
			Update u = (Update) parsed;
			DmlRequest update = new UpdateRequest(null);
			update.setSource(table(u.getTable()));
			for (UpdateSet set : u.getUpdateSets()) {
				for (int i = 0; i < set.getColumns().size(); i++) {
					update.getColumns().add(assign(set.getColumn(i), set.getValue(i)));
				}
			}
			update.setWhere(criteria(u.getWhere()));
			return update;
		}
		boolean upsert = parsed instanceof Upsert;
		DmlRequest insert = new DmlRequest(null, upsert ? OpType.UPSERT : OpType.INSERT);
		insert.setSource(table(upsert ? ((Upsert) parsed).getTable() : ((Insert) parsed).getTable()));
		List<Column> columns = upsert ? ((Upsert) parsed).getColumns() : ((Insert) parsed).getColumns();
		Select select = upsert ? ((Upsert) parsed).getSelect() : ((Insert) parsed).getSelect();
		List<?> rows = select instanceof Values ? ((Values) select).getExpressions() : null;
		if (rows instanceof ParenthesedExpressionList) {
			insert.setColumns(row(columns, rows).getColumns());
			return insert;
		}
		Request source = null;
		for (int r = 0; rows != null && r < rows.size(); r++) {
			SelectQuery row = row(columns, (List<?>) rows.get(r));
			if (source == null) {
				source = row;
			} else {
				CompoundQuery union = new CompoundQuery(source, null);
				union.setOperator(SetOperator.UNION_ALL);
				union.setRight(row);
				source = union;
			}
		}
		insert.setSourceRequest(rows == null ? query(select, null) : source);
		for (Column c : columns == null ? List.<Column>of() : columns) {
			insert.getColumns().add(new ColumnRef(unquote(c.getColumnName())));
		}
		return insert;
	}

	private SelectQuery row(List<Column> columns, List<?> values) {
		SelectQuery row = new SelectQuery(null);
		for (int i = 0; i < (columns == null ? values : columns).size(); i++) {
			row.getColumns().add(assign(columns == null ? null : columns.get(i), (Expression) values.get(i)));
		}
		return row;
	}

	/** column = value as an item: a literal, or any other expression, named by the column. */
	private FunctionContext assign(Column column, Expression e) {
		String name = column == null ? null : unquote(column.getColumnName());
		FunctionArgument value = expression(e);
		return value instanceof TypedValue ? new LiteralColumn(name, (TypedValue) value, false) : new ExpressionColumn(name, value, false);
	}

	private Request query(Select select, NodeScope parent) {
		if (select instanceof ParenthesedSelect) {
			return query(((ParenthesedSelect) select).getSelect(), parent);
		}
		if (select instanceof SetOperationList) {
			SetOperationList set = (SetOperationList) select;
			Request left = query(set.getSelects().get(0), parent);
			for (int i = 1; i < set.getSelects().size(); i++) {
				CompoundQuery compound = new CompoundQuery(left, parent);
				String op = set.getOperations().get(i - 1).toString().toUpperCase();
				compound.setOperator(op.startsWith("UNION") ? (op.contains("ALL") ? SetOperator.UNION_ALL : SetOperator.UNION)
						: op.startsWith("INTERSECT") ? SetOperator.INTERSECT : SetOperator.EXCEPT);
				compound.setRight(query(set.getSelects().get(i), parent));
				left = compound;
			}
			return left;
		}
		if (!(select instanceof PlainSelect)) {
			throw new ParseException(Messages.format("Unsupported query: {0}", select));
		}
		PlainSelect ps = (PlainSelect) select;
		SelectQuery q = new SelectQuery(parent);
		q.setDistinct(ps.getDistinct() != null);
		ExpressionList<FunctionContext> items = new ExpressionList<FunctionContext>();
		for (SelectItem<?> item : ps.getSelectItems()) {
			items.add(item(item.getExpression(), item.getAlias()));
		}
		q.setColumns(items);
		if (ps.getFromItem() != null) {
			TableRef source = table(ps.getFromItem());
			addJoins(source, ps.getJoins());
			q.setSource(source);
		}
		q.setWhere(criteria(ps.getWhere()));
		if (ps.getGroupBy() != null) {
			ExpressionList<FunctionArgument> groupBy = new ExpressionList<FunctionArgument>();
			for (Object e : ps.getGroupBy().getGroupByExpressionList()) {
				groupBy.add(expression((Expression) e));
			}
			q.setGroupBy(groupBy, false);
		}
		q.setHaving(criteria(ps.getHaving()));
		if (ps.getOrderByElements() != null) {
			ExpressionList<OrderItem> orderBy = new ExpressionList<OrderItem>();
			for (OrderByElement o : ps.getOrderByElements()) {
				orderBy.add(new OrderItem(expression(o.getExpression()), !o.isAsc()));
			}
			q.setOrderBy(orderBy);
		}
		if (ps.getLimit() != null) {
			q.setLimit(expression(ps.getLimit().getRowCount()));
			q.setOffset(expression(ps.getLimit().getOffset()));
		}
		if (ps.getOffset() != null) {
			q.setOffset(expression(ps.getOffset().getOffset()));
		}
		return q;
	}

	private TableRef table(FromItem item) {
		String alias = name(item.getAlias());
		if (item instanceof Table) {
			Table t = (Table) item;
			return TableRef.builder(t.getUnquotedCatalogName(), t.getUnquotedSchemaName(), unquote(t.getName())).alias(alias).build();
		}
		if (item instanceof ParenthesedSelect) {
			return TableRef.fromQuery(query((ParenthesedSelect) item, null)).name(alias).alias(alias).build();
		}
		if (item instanceof ParenthesedFromItem) {
			ParenthesedFromItem group = (ParenthesedFromItem) item;
			TableRef t = table(group.getFromItem());
			addJoins(t, group.getJoins());
			return t;
		}
		throw new ParseException(Messages.format("Unsupported FROM item: {0}", item));
	}

	private void addJoins(TableRef source, List<Join> joins) {
		if (joins == null) {
			return;
		}
		for (Join j : joins) {
			JoinType type = j.isFull() ? JoinType.FULL : j.isLeft() ? JoinType.LEFT : j.isRight() ? JoinType.RIGHT
					: j.isNatural() ? JoinType.NATURAL : JoinType.INNER;
			Criteria on = null;
			for (Expression e : j.getOnExpressions()) {
				on = on == null ? criteria(e) : new LogicalCriteria(on, LogicalOperator.And, criteria(e));
			}
			List<String> using = null;
			if (j.getUsingColumns() != null && !j.getUsingColumns().isEmpty()) {
				using = new ArrayList<String>();
				for (Column c : j.getUsingColumns()) {
					using.add(unquote(c.getColumnName()));
				}
			}
			source.getJoins().add(new JoinClause(type, table(j.getFromItem()), on, using, null));
		}
	}

	private FunctionContext item(Expression e, Alias a) {
		String alias = name(a);
		boolean aliased = alias != null;
		if (e instanceof AllColumns && !(e instanceof AllTableColumns)) {
			return new WildcardColumn();
		}
		if (e instanceof AllTableColumns) {
			return new WildcardColumn(TableRef.fromTable(unquote(((AllTableColumns) e).getTable().getName())).build());
		}
		if (e instanceof Column) {
			Column c = (Column) e;
			Table t = c.getTable();
			String qualifier = t == null || t.getName() == null ? null : unquote(t.getName());
			return new ColumnRef(qualifier, unquote(c.getColumnName()), alias, t == null ? null : t.getUnquotedSchemaName(), aliased, null);
		}
		if (e instanceof Function) {
			Function f = (Function) e;
			return new FunctionCall(f.isEscaped() ? "fn " + f.getName() : f.getName(), alias, arguments(f), aliased, null);
		}
		if (e instanceof CastExpression) {
			// the type is the second argument: its text, typed by its java.sql.Types code
			CastExpression c = (CastExpression) e;
			String type = c.getColDataType().toString().replace(" (", "(");
			ExpressionList<FunctionArgument> args = new ExpressionList<FunctionArgument>();
			args.add(expression(c.getLeftExpression()));
			args.add(new TypedValue(new DataType(SqlTypeUtil.parseTypeName(type), type), new ValueData(ValueType.STRING, type)));
			return new FunctionCall("CAST", alias, args, aliased, null);
		}
		if (e instanceof ParenthesedSelect) {
			return new SubqueryColumn(alias, aliased, new Subquery(query((ParenthesedSelect) e, null)));
		}
		FunctionArgument value = expression(e);
		if (value instanceof TypedValue) {
			return new LiteralColumn(alias, (TypedValue) value, aliased);
		}
		return new ExpressionColumn(alias, value, aliased);
	}

	private ExpressionList arguments(Function f) {
		ExpressionList<FunctionArgument> args = new ExpressionList<FunctionArgument>();
		if (f.isAllColumns()) {
			args.add(new WildcardColumn());
		} else if (f.getParameters() != null) {
			for (Expression p : f.getParameters()) {
				args.add(expression(p));
			}
		}
		return args;
	}

	private Criteria criteria(Expression e) {
		if (e == null) {
			return null;
		}
		FunctionArgument c = expression(e);
		if (c instanceof TypedValue && c.getDataType().getSqlType() == Types.BOOLEAN) {
			// TRUE or FALSE as a condition: value = TRUE
			return new Comparison(c, ComparisonOperator.EQUAL, TypedValue.trueValue());
		}
		if (!(c instanceof Criteria)) {
			throw new ParseException(Messages.format("A condition is expected: {0}", e));
		}
		return (Criteria) c;
	}

	private FunctionArgument expression(Expression e) {
		if (e == null) {
			return null;
		}
		if (e instanceof Column || e instanceof Function || e instanceof AllColumns || e instanceof CastExpression) {
			return item(e, null);
		}
		if (e instanceof LongValue) {
			return new TypedValue(new DataType(Types.INTEGER, "INTEGER"), new ValueData(ValueType.NUMBER, ((LongValue) e).getStringValue()));
		}
		if (e instanceof DoubleValue) {
			return new TypedValue(new DataType(Types.DECIMAL, "DECIMAL"), new ValueData(ValueType.NUMBER, e.toString()));
		}
		if (e instanceof StringValue) {
			return new TypedValue(ValueType.STRING, ((StringValue) e).getValue().replace("''", "'"));
		}
		if (e instanceof NullValue) {
			return TypedValue.nullValue();
		}
		if (e instanceof BooleanValue) {
			return ((BooleanValue) e).getValue() ? TypedValue.trueValue() : TypedValue.falseValue();
		}
		if (e instanceof JdbcParameter) {
			return new ParameterValue(e.toString());
		}
		if (e instanceof SignedExpression && ((SignedExpression) e).getExpression() instanceof LongValue) {
			return new TypedValue(new DataType(Types.INTEGER, "INTEGER"), new ValueData(ValueType.NUMBER, e.toString()));
		}
		if (e instanceof ParenthesedSelect) {
			return new Subquery(query((ParenthesedSelect) e, null));
		}
		if (e instanceof ParenthesedExpressionList) {
			ParenthesedExpressionList<?> list = (ParenthesedExpressionList<?>) e;
			if (list.size() == 1) {
				FunctionArgument inner = expression(list.get(0));
				return inner instanceof Criteria ? new CriteriaGroup((Criteria) inner) : inner;
			}
			return list(list);
		}
		if (e instanceof AndExpression) {
			return new LogicalCriteria(expression(((AndExpression) e).getLeftExpression()), LogicalOperator.And,
					expression(((AndExpression) e).getRightExpression()));
		}
		if (e instanceof OrExpression) {
			return new LogicalCriteria(expression(((OrExpression) e).getLeftExpression()), LogicalOperator.Or,
					expression(((OrExpression) e).getRightExpression()));
		}
		if (e instanceof NotExpression) {
			return new NotCriteria(criteria(((NotExpression) e).getExpression()));
		}
		if (e instanceof ExistsExpression) {
			Criteria exists = new ExistsCriteria(query((Select) ((ExistsExpression) e).getRightExpression(), null));
			return ((ExistsExpression) e).isNot() ? new NotCriteria(exists) : exists;
		}
		if (e instanceof IsNullExpression) {
			IsNullExpression n = (IsNullExpression) e;
			return new Comparison(expression(n.getLeftExpression()), n.isNot() ? ComparisonOperator.IS_NOT : ComparisonOperator.IS,
					TypedValue.nullValue());
		}
		if (e instanceof LikeExpression) {
			LikeExpression l = (LikeExpression) e;
			Criteria like = new Comparison(expression(l.getLeftExpression()), ComparisonOperator.LIKE, null,
					expression(l.getRightExpression()), l.getEscape() == null ? null : expression(l.getEscape()));
			return l.isNot() ? new NotCriteria(like) : like;
		}
		if (e instanceof InExpression) {
			InExpression in = (InExpression) e;
			FunctionArgument values = in.getRightExpression() instanceof ParenthesedExpressionList
					? list((ParenthesedExpressionList<?>) in.getRightExpression()) : expression(in.getRightExpression());
			Criteria c = new Comparison(expression(in.getLeftExpression()), ComparisonOperator.IN, values);
			return in.isNot() ? new NotCriteria(c) : c;
		}
		if (e instanceof IsDistinctExpression) {
			IsDistinctExpression d = (IsDistinctExpression) e;
			return new Comparison(expression(d.getLeftExpression()), d.isNot() ? ComparisonOperator.NOT_DISTINCT_FROM : ComparisonOperator.DISTINCT_FROM,
					expression(d.getRightExpression()));
		}
		if (e instanceof BinaryExpression) {
			BinaryExpression b = (BinaryExpression) e;
			ComparisonOperator op = e instanceof EqualsTo ? ComparisonOperator.EQUAL : e instanceof NotEqualsTo ? ComparisonOperator.NOT_EQUAL
					: e instanceof MinorThan ? ComparisonOperator.SMALLER : e instanceof MinorThanEquals ? ComparisonOperator.SMALLER_EQUAL
					: e instanceof GreaterThan ? ComparisonOperator.BIGGER : e instanceof GreaterThanEquals ? ComparisonOperator.BIGGER_EQUAL : null;
			if (op != null) {
				return new Comparison(expression(b.getLeftExpression()), op, expression(b.getRightExpression()));
			}
			return new OperandPair(expression(b.getLeftExpression()), b.getStringExpression(), expression(b.getRightExpression()));
		}
		throw new ParseException(Messages.format("Unsupported expression: {0}", e));
	}

	private ArgumentList list(ParenthesedExpressionList<?> list) {
		FunctionArgument[] values = new FunctionArgument[list.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = expression(list.get(i));
		}
		return new ArgumentList(values);
	}

	private static String name(Alias a) {
		return a == null ? null : unquote(a.getName());
	}

	private static String unquote(String s) {
		if (s != null && s.length() > 1 && "\"`[".indexOf(s.charAt(0)) >= 0) {
			return s.substring(1, s.length() - 1);
		}
		return s;
	}
}
