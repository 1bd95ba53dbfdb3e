package FennoTia;

import java.util.List;

/**
 * Runs a pass on every subquery nested in a query: in FROM and its joins, in the select items,
 * in WHERE and HAVING.
 */
public class SourceVisitor
{
	private final QueryVisitor parent;
	private final MetadataProvider metadata;
	private final VisitContext context;

	public SourceVisitor(QueryVisitor parent, List<Exception> errors, MetadataProvider metadata, VisitContext context)
	{
		this.parent = parent;
		this.metadata = metadata;
		this.context = context;
	}

	public void process(SqlNode node) throws Exception
	{
		processTable(node.getSource());
		for (FunctionContext item : node.getColumns())
			processArgument(item);
		processArgument(node.getWhere());
		if (node instanceof SelectQuery)
			processArgument(((SelectQuery)node).getHaving());
	}

	private void processTable(TableRef table) throws Exception
	{
		if (table == null)
			return;
		if (table.getSubquery() != null)
			parent.rewrite(table.getSubquery(), metadata, context);
		for (JoinClause join : table.getJoins())
		{
			processTable(join.getTable());
			processArgument(join.getCondition());
		}
	}

	private void processArgument(FunctionArgument arg) throws Exception
	{
		if (arg instanceof Subquery)
			parent.rewrite(((Subquery)arg).getQuery(), metadata, context);
		else if (arg instanceof ExistsCriteria)
			parent.rewrite(((ExistsCriteria)arg).getQuery(), metadata, context);
		else if (arg instanceof Comparison)
		{
			processArgument(((Comparison)arg).getLeft());
			processArgument(((Comparison)arg).getRight());
		}
		else if (arg instanceof LogicalCriteria)
		{
			processArgument(((LogicalCriteria)arg).getLeft());
			processArgument(((LogicalCriteria)arg).getRight());
		}
		else if (arg instanceof NotCriteria)
			processArgument(((NotCriteria)arg).getOperand());
		else if (arg instanceof CriteriaGroup)
			processArgument(((CriteriaGroup)arg).getContent());
		else if (arg instanceof ArgumentList)
		{
			for (FunctionArgument value : ((ArgumentList)arg).getValues())
				processArgument(value);
		}
		else if (arg instanceof FunctionCall)
		{
			if (((FunctionCall)arg).getArguments() != null)
			{
				for (Object value : ((FunctionCall)arg).getArguments())
				{
					if (value instanceof FunctionArgument)
						processArgument((FunctionArgument)value);
				}
			}
		}
		else if (arg instanceof FunctionContext)
			processArgument(((FunctionContext)arg).getContent());
	}
}
