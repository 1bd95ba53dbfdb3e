package FennoTia;

/**
 * A single SELECT.
 */
public class SelectQuery extends Request
{
	private boolean distinct;
	private ExpressionList<FunctionArgument> groupBy = new ExpressionList<FunctionArgument>();
	private boolean withRollup;
	private Criteria having;
	private ExpressionList<OrderItem> orderBy = new ExpressionList<OrderItem>();
	private FunctionArgument limit;
	private FunctionArgument offset;

	public SelectQuery(NodeScope parent)
	{
		super(parent);
	}

	/**
	 * The joins of the FROM item, in order.
	 */
	public ExpressionList<JoinClause> getJoins()
	{
		return getSource() == null ? new ExpressionList<JoinClause>() : getSource().getJoins();
	}

	public boolean isDistinct()
	{
		return distinct;
	}

	public void setDistinct(boolean distinct)
	{
		this.distinct = distinct;
	}

	/**
	 * Makes the given expression the only select item.
	 */
	public void setColumn(FunctionArgument column)
	{
		ExpressionList<FunctionContext> columns = new ExpressionList<FunctionContext>();
		if (column instanceof FunctionContext)
			columns.add((FunctionContext)column);
		else if (column instanceof TypedValue)
			columns.add(new LiteralColumn(null, (TypedValue)column, false));
		else
			columns.add(new ExpressionColumn(null, column, false));
		setColumns(columns);
	}

	public ExpressionList<FunctionArgument> getGroupBy()
	{
		return groupBy;
	}

	public void setGroupBy(ExpressionList<FunctionArgument> groupBy, boolean withRollup)
	{
		this.groupBy = groupBy;
		this.withRollup = withRollup;
	}

	public boolean isWithRollup()
	{
		return withRollup;
	}

	public Criteria getHaving()
	{
		return having;
	}

	public void setHaving(Criteria having)
	{
		this.having = having;
	}

	public ExpressionList<OrderItem> getOrderBy()
	{
		return orderBy;
	}

	public void setOrderBy(ExpressionList<OrderItem> orderBy)
	{
		this.orderBy = orderBy;
	}

	public FunctionArgument getLimit()
	{
		return limit;
	}

	public void setLimit(FunctionArgument limit)
	{
		this.limit = limit;
	}

	public FunctionArgument getOffset()
	{
		return offset;
	}

	public void setOffset(FunctionArgument offset)
	{
		this.offset = offset;
	}

	@Override
	public Object clone()
	{
		SelectQuery c = (SelectQuery)super.clone();
		c.groupBy = FunctionArgument.copyList(groupBy);
		c.having = (Criteria)FunctionArgument.copy(having);
		c.orderBy = FunctionArgument.copyList(orderBy);
		c.limit = FunctionArgument.copy(limit);
		c.offset = FunctionArgument.copy(offset);
		return c;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("SELECT ");
		if (distinct)
			sb.append("DISTINCT ");
		for (int i = 0; i < getColumns().size(); i++)
			sb.append(i > 0 ? ", " : "").append(getColumns().get(i));
		if (getSource() != null)
			sb.append(" FROM ").append(getSource());
		if (getWhere() != null)
			sb.append(" WHERE ").append(getWhere());
		if (groupBy != null && !groupBy.isEmpty())
			sb.append(" GROUP BY ").append(groupBy.toString().replaceAll("^\\[|\\]$", ""));
		if (having != null)
			sb.append(" HAVING ").append(having);
		return sb.toString();
	}
}
