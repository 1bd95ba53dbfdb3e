package FennoTia;

/**
 * Writes a query as SELECT text. Columns, FROM items, aliases and conditions are written through
 * hooks (translateColumn, buildFromItem, formatAlias, formatCondition) that a subclass may override.
 */
public class SqlGenerator {
	private static final String[] OPERATORS = { "=", "<>", "<", "<=", ">", ">=", "LIKE", "IS", "IS NOT", "IN",
			"IS DISTINCT FROM", "IS NOT DISTINCT FROM" };

	protected Object dialectSource;
	private final Dialect dialect;

	public SqlGenerator(Dialect dialect) {
		this.dialect = dialect;
		this.dialectSource = dialect;
	}

	public void setObjectType(String objectType) {
	}

	/**
	 * The SQL text of a query.
	 */
	public String toSql(Request query) throws Exception {
		prepareQuery(query);
		return writeQuery(query);
	}

	/**
	 * Called once before a query is written.
	 */
	public void prepareQuery(Request request) throws Exception {
	}

	protected String writeQuery(Request query) throws Exception {
		if (query instanceof CompoundQuery) {
			CompoundQuery c = (CompoundQuery) query;
			return writeQuery(c.getLeft()) + " " + c.getOperator().name().replace('_', ' ') + " " + writeQuery(c.getRight());
		}
		SelectQuery q = (SelectQuery) query;
		StringBuilder sb = new StringBuilder("SELECT ");
		if (q.isDistinct()) {
			sb.append("DISTINCT ");
		}
		for (int i = 0; i < q.getColumns().size(); i++) {
			sb.append(i > 0 ? ", " : "").append(formatItem(q.getColumns().get(i)));
		}
		if (q.getSource() != null) {
			sb.append(" FROM ").append(formatSource(q.getSource()));
		}
		if (q.getWhere() != null) {
			sb.append(" WHERE ").append(formatCondition(q.getWhere()));
		}
		if (q.getGroupBy() != null && !q.getGroupBy().isEmpty()) {
			sb.append(" GROUP BY ");
			for (int i = 0; i < q.getGroupBy().size(); i++) {
				sb.append(i > 0 ? ", " : "").append(formatExpression(q.getGroupBy().get(i)));
			}
		}
		if (q.getHaving() != null) {
			sb.append(" HAVING ").append(formatCondition(q.getHaving()));
		}
		if (q.getOrderBy() != null && !q.getOrderBy().isEmpty()) {
			sb.append(" ORDER BY ");
			for (int i = 0; i < q.getOrderBy().size(); i++) {
				OrderItem o = q.getOrderBy().get(i);
				sb.append(i > 0 ? ", " : "").append(formatExpression(o.getExpression())).append(o.isDescending() ? " DESC" : "");
			}
		}
		if (q.getLimit() != null) {
			sb.append(" LIMIT ").append(formatExpression(q.getLimit()));
		}
		if (q.getOffset() != null) {
			sb.append(" OFFSET ").append(formatExpression(q.getOffset()));
		}
		return sb.toString();
	}

	private String formatItem(FunctionContext item) throws Exception {
		if (item instanceof ColumnRef && !(item instanceof SpecialColumnRef)) {
			// a column written under another name keeps the user's name as its label
			String text = translateColumn((ColumnRef) item);
			String label = item.hasAlias() ? item.getAlias() : item.getName();
			if (item.hasAlias() || !(text.equals(quote(label)) || text.endsWith("." + quote(label)))) {
				text = text + " AS " + quote(label);
			}
			return text;
		}
		String text = formatExpression(item);
		return item.hasAlias() ? text + " AS " + quote(item.getAlias()) : text;
	}

	private String formatSource(TableRef table) throws Exception {
		StringBuilder sb = new StringBuilder(buildFromItem(table));
		for (JoinClause j : table.getJoins()) {
			sb.append(j.getType() == JoinType.INNER ? " JOIN " : " " + j.getType() + " JOIN ");
			TableRef t = j.getTable();
			sb.append(t.isJoin() ? "(" + formatSource(t) + ")" : buildFromItem(t));
			if (j.getCondition() != null) {
				sb.append(" ON ").append(formatCondition(j.getCondition()));
			}
			if (j.getUsing() != null) {
				sb.append(" USING (");
				for (int i = 0; i < j.getUsing().size(); i++) {
					sb.append(i > 0 ? ", " : "").append(quote(j.getUsing().get(i)));
				}
				sb.append(")");
			}
		}
		return sb.toString();
	}

	/**
	 * A column as "qualifier"."name"; a column standing for a value as that value.
	 */
	public String translateColumn(ColumnRef column) throws Exception {
		if (column instanceof ValueColumn) {
			return formatExpression(column.getContent());
		}
		if (column instanceof SpecialColumnRef) {
			return column.getName();
		}
		return (column.getQualifier() == null ? "" : quote(column.getQualifier()) + ".") + quote(column.getName());
	}

	/**
	 * A FROM item: "schema"."name" "alias", or the subquery in parentheses.
	 */
	protected String buildFromItem(TableRef table) throws Exception {
		if (table.getSubquery() != null) {
			return "(" + writeQuery(table.getSubquery()) + ")";
		}
		String text = (table.getSchema() == null ? "" : quote(table.getSchema()) + ".") + quote(table.getName());
		if (table.getAlias() != null) {
			text = text + " " + formatAlias(table);
		}
		return text;
	}

	public String formatAlias(TableRef table) {
		return quote(table.getAlias());
	}

	public String formatCondition(Criteria c) throws Exception {
		if (c instanceof Comparison) {
			Comparison cmp = (Comparison) c;
			String text = formatExpression(cmp.getLeft()) + " " + OPERATORS[cmp.getOperator().ordinal()] + " "
					+ (cmp.getModifier() == null ? "" : cmp.getModifier() + " ") + formatExpression(cmp.getRight());
			return cmp.getEscape() == null ? text : text + " ESCAPE " + formatExpression(cmp.getEscape());
		}
		if (c instanceof LogicalCriteria) {
			LogicalCriteria l = (LogicalCriteria) c;
			return formatOperand(l.getLeft(), l.getOperator()) + (l.getOperator() == LogicalOperator.And ? " AND " : " OR ")
					+ formatOperand(l.getRight(), l.getOperator());
		}
		if (c instanceof NotCriteria) {
			return "NOT (" + formatCondition(((NotCriteria) c).getOperand()) + ")";
		}
		if (c instanceof CriteriaGroup) {
			return "(" + formatCondition(((CriteriaGroup) c).getContent()) + ")";
		}
		if (c instanceof ExistsCriteria) {
			return "EXISTS (" + writeQuery(((ExistsCriteria) c).getQuery()) + ")";
		}
		return String.valueOf(c);
	}

	// an operand of AND/OR; one of the other operator goes in parentheses
	private String formatOperand(FunctionArgument operand, LogicalOperator op) throws Exception {
		String text = formatExpression(operand);
		if (operand instanceof LogicalCriteria && ((LogicalCriteria) operand).getOperator() != op) {
			return "(" + text + ")";
		}
		return text;
	}

	protected String formatExpression(FunctionArgument e) throws Exception {
		if (e instanceof Criteria) {
			return formatCondition((Criteria) e);
		}
		if (e instanceof ColumnRef) {
			return translateColumn((ColumnRef) e);
		}
		if (e instanceof WildcardColumn) {
			String q = ((WildcardColumn) e).getQualifier();
			return q == null ? "*" : quote(q) + ".*";
		}
		if (e instanceof FunctionCall) {
			FunctionArgument mapped = FunctionRegistry.translate((FunctionCall) e);
			if (!(mapped instanceof FunctionCall)) {
				return formatExpression(mapped);
			}
			FunctionCall f = (FunctionCall) mapped;
			ExpressionList args = f.getArguments();
			// CAST(x AS type) and EXTRACT(part FROM d): the type and the part are keywords
			if (args != null && args.size() == 2 && (f.getName().equalsIgnoreCase("CAST") || f.getName().equalsIgnoreCase("EXTRACT"))) {
				boolean cast = f.getName().equalsIgnoreCase("CAST");
				String keyword = keyword((FunctionArgument) args.get(cast ? 1 : 0));
				String operand = formatExpression((FunctionArgument) args.get(cast ? 0 : 1));
				return cast ? "CAST(" + operand + " AS " + keyword + ")" : "EXTRACT(" + keyword + " FROM " + operand + ")";
			}
			// an ODBC escape {fn NAME(...)} the rewriters left is written as the call
			StringBuilder sb = new StringBuilder(f.isScalarFunction() ? f.getName().substring(3) : f.getName()).append('(');
			for (int i = 0; f.getArguments() != null && i < f.getArguments().size(); i++) {
				sb.append(i > 0 ? ", " : "").append(formatExpression((FunctionArgument) f.getArguments().get(i)));
			}
			return sb.append(')').toString();
		}
		if (e instanceof OperandPair) {
			OperandPair p = (OperandPair) e;
			return formatExpression(p.getLeft()) + " " + p.getOperator() + " " + formatExpression(p.getRight());
		}
		if (e instanceof Subquery) {
			return "(" + writeQuery(((Subquery) e).getQuery()) + ")";
		}
		if (e instanceof ArgumentList) {
			StringBuilder sb = new StringBuilder("(");
			FunctionArgument[] values = ((ArgumentList) e).getValues();
			for (int i = 0; i < values.length; i++) {
				sb.append(i > 0 ? ", " : "").append(formatExpression(values[i]));
			}
			return sb.append(')').toString();
		}
		if (e instanceof FunctionContext && ((FunctionContext) e).getContent() != null) {
			return formatExpression(((FunctionContext) e).getContent());
		}
		return String.valueOf(e);
	}

	// a type or date part given as a literal ('TIME') or a name (day)
	private static String keyword(FunctionArgument k) {
		return (k instanceof ColumnRef ? ((ColumnRef) k).getName() : k.getValue().asString("")).toUpperCase();
	}

	public Dialect getDialect(EndPoint endPoint) throws Exception {
		return dialect;
	}

	public Dialect getDialectByName(String locale) throws Exception {
		return dialect;
	}

	public char getQuoteStyle() {
		return dialect.getQuote();
	}

	/**
	 * The name without the quotes of the given style.
	 */
	public static String normalizeName(String name, char quoteStyle) {
		if (name != null && name.length() > 1 && name.charAt(0) == quoteStyle && name.charAt(name.length() - 1) == quoteStyle) {
			String q = String.valueOf(quoteStyle);
			return name.substring(1, name.length() - 1).replace(q + q, q);
		}
		return name;
	}

	protected String quote(String name) {
		return IdentifierQuoter.quote(name, getQuoteStyle());
	}
}
