package FennoTia;

/**
 * Recursive rewrite of a statement's expressions. Each hook returns its argument when nothing
 * inside it changed and a new node otherwise; a null condition means the condition was removed.
 * Queries are rewritten in place: a changed item, condition or argument is put back into its query.
 */
public class Visitor
{
	public Visitor()
	{
	}

	protected Statement rewriteQuery(Statement query) throws Exception
	{
		rewriteNode(query.getQuery());
		return query;
	}

	/**
	 * Rewrites a query or DML node in place.
	 */
	protected void rewriteNode(SqlNode node) throws Exception
	{
		if (node instanceof CompoundQuery)
		{
			rewriteNode(((CompoundQuery)node).getLeft());
			rewriteNode(((CompoundQuery)node).getRight());
		}
		else if (node instanceof SelectQuery)
		{
			SelectQuery select = (SelectQuery)node;
			TableRef outer = SqlHelper.setCurrentTable(select.getSource());
			try
			{
				ExpressionList<FunctionContext> items = new ExpressionList<FunctionContext>();
				boolean changed = false;
				for (FunctionContext item : select.getColumns())
				{
					FunctionContext rewritten = rewriteQuery(item);
					changed |= rewritten != item;
					if (rewritten != null)
						items.add(rewritten);
				}
				if (changed)
					select.setColumns(items);
				rewriteTable(select.getSource());
				select.setWhere(rewriteExpression(select.getWhere()));
				select.setHaving(rewriteExpression(select.getHaving()));
				ExpressionList<FunctionArgument> groupBy = select.getGroupBy();
				for (int i = 0; groupBy != null && i < groupBy.size(); i++)
					groupBy.set(i, rewriteArgument(groupBy.get(i)));
				ExpressionList<OrderItem> orderBy = select.getOrderBy();
				for (int i = 0; orderBy != null && i < orderBy.size(); i++)
				{
					FunctionArgument expression = rewriteArgument(orderBy.get(i).getExpression());
					if (expression != orderBy.get(i).getExpression())
						orderBy.set(i, new OrderItem(expression, orderBy.get(i).isDescending()));
				}
			}
			finally
			{
				SqlHelper.setCurrentTable(outer);
			}
		}
		else if (node instanceof DmlRequest)
		{
			node.setWhere(rewriteExpression(node.getWhere()));
			rewriteNode(((DmlRequest)node).getSourceRequest());
		}
	}

	private void rewriteTable(TableRef table) throws Exception
	{
		if (table == null)
			return;
		rewriteNode(table.getSubquery());
		ExpressionList<JoinClause> joins = table.getJoins();
		for (int i = 0; i < joins.size(); i++)
		{
			JoinClause join = joins.get(i);
			rewriteTable(join.getTable());
			Criteria condition = rewriteExpression(join.getCondition());
			if (condition != join.getCondition())
				joins.set(i, new JoinClause(join.getType(), join.getTable(), condition, join.getUsing(), join.getHints()));
		}
	}

	protected FunctionContext rewriteQuery(FunctionContext item) throws Exception
	{
		if (item instanceof FunctionCall)
			return rewriteFunction(item);
		if (item instanceof ExpressionColumn)
		{
			FunctionArgument content = rewriteArgument(item.getContent());
			if (content == item.getContent())
				return item;
			return new ExpressionColumn(item.getAlias(), content, item.hasAlias());
		}
		if (item instanceof SubqueryColumn)
			rewriteNode(((Subquery)item.getContent()).getQuery());
		return item;
	}

	protected Criteria rewriteExpression(Criteria node) throws Exception
	{
		if (node instanceof LogicalCriteria)
		{
			LogicalCriteria logical = (LogicalCriteria)node;
			FunctionArgument left = rewriteArgument(logical.getLeft());
			FunctionArgument right = rewriteArgument(logical.getRight());
			if (left == logical.getLeft() && right == logical.getRight())
				return node;
			if (left == null || right == null)
				return (Criteria)(left == null ? right : left);
			return new LogicalCriteria(left, logical.getOperator(), right);
		}
		if (node instanceof NotCriteria)
		{
			Criteria operand = rewriteExpression(((NotCriteria)node).getOperand());
			if (operand == ((NotCriteria)node).getOperand())
				return node;
			return operand == null ? null : new NotCriteria(operand);
		}
		if (node instanceof CriteriaGroup)
		{
			Criteria content = rewriteExpression(((CriteriaGroup)node).getContent());
			if (content == ((CriteriaGroup)node).getContent())
				return node;
			return content == null ? null : new CriteriaGroup(content);
		}
		if (node instanceof Comparison)
		{
			Comparison cmp = (Comparison)node;
			FunctionArgument left = rewriteArgument(cmp.getLeft());
			FunctionArgument right = rewriteArgument(cmp.getRight());
			if (left == cmp.getLeft() && right == cmp.getRight())
				return node;
			if (left == null || right == null)
				return null;
			return new Comparison(left, cmp.getOperator(), cmp.getModifier(), right, cmp.getSuffix());
		}
		if (node instanceof ExistsCriteria)
			rewriteNode(((ExistsCriteria)node).getQuery());
		return node;
	}

	protected FunctionContext rewriteFunction(FunctionContext function) throws Exception
	{
		if (!(function instanceof FunctionCall) || ((FunctionCall)function).getArguments() == null)
			return function;
		FunctionCall call = (FunctionCall)function;
		ExpressionList args = new ExpressionList();
		boolean changed = false;
		for (Object arg : call.getArguments())
		{
			Object rewritten = arg instanceof FunctionArgument ? rewriteArgument((FunctionArgument)arg) : arg;
			changed |= rewritten != arg;
			args.add(rewritten);
		}
		return changed ? call.withArguments(args) : function;
	}

	protected FunctionArgument rewriteRef(FunctionArgument ref) throws Exception
	{
		return ref;
	}

	protected FunctionArgument rewriteArgument(FunctionArgument arg) throws Exception
	{
		if (arg instanceof Criteria)
			return rewriteExpression((Criteria)arg);
		if (arg instanceof FunctionCall)
			return rewriteFunction((FunctionCall)arg);
		if (arg instanceof ColumnRef)
			return rewriteRef(arg);
		if (arg instanceof Subquery)
			rewriteNode(((Subquery)arg).getQuery());
		else if (arg instanceof ArgumentList)
		{
			FunctionArgument[] values = ((ArgumentList)arg).getValues();
			FunctionArgument[] copy = new FunctionArgument[values.length];
			boolean changed = false;
			for (int i = 0; i < values.length; i++)
			{
				copy[i] = rewriteArgument(values[i]);
				changed |= copy[i] != values[i];
			}
			if (changed)
				return new ArgumentList(copy);
		}
		else if (arg instanceof OperandPair)
		{
			OperandPair pair = (OperandPair)arg;
			FunctionArgument left = rewriteArgument(pair.getLeft());
			FunctionArgument right = rewriteArgument(pair.getRight());
			if (left != pair.getLeft() || right != pair.getRight())
				return new OperandPair(left, pair.getOperator(), right);
		}
		return arg;
	}
}
