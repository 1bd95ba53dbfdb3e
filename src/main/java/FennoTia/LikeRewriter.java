package FennoTia;

public class LikeRewriter extends Visitor
{
	@Override
	protected Criteria rewriteExpression(Criteria node) throws Exception
	{
		// NOT expression.
		if (node instanceof NotCriteria)
		{
			return rewriteNot((NotCriteria)node);
		}
		else if (node instanceof CriteriaGroup)
		{
			return super.rewriteExpression(node);
		}
		else if (node instanceof Comparison)
		{
			Comparison comparison = (Comparison)node;
			return rewriteLike(comparison, ComparisonOperator.EQUAL);
		}
		else
		{
			return super.rewriteExpression(node);
		}
	}

	private Criteria rewriteNot(NotCriteria node) throws Exception
	{
		Criteria child = node.getOperand();
		if (child instanceof Comparison)
		{
			Comparison comparison = (Comparison)child;
			Comparison rewritten = rewriteLike(comparison, ComparisonOperator.NOT_EQUAL);
			if (rewritten == child)
			{
				return node;
			}
			else
			{
				return rewritten;
			}
		}

		// Rewrite child expression and replace in NOT expression.
		Criteria rewritten = super.rewriteExpression(child);
		if (rewritten == child)
			return node;

		return new NotCriteria(rewritten);
	}

	private Comparison rewriteLike(Comparison node, ComparisonOperator op)
	{
		if (node.getOperator() != ComparisonOperator.LIKE || !(node.getRight() instanceof TypedValue) || ((TypedValue)node.getRight()).isParameter())
			return node;

		char[] escChar = getEscapeChar(node.getEscape());
		String value = node.getRight().getValue().asString("");
		if (LikePattern.classify(value, escChar) != LikePattern.Kind.Literal)
		{
			return node;
		}

		String replaced = LikePattern.unescape(value, escChar);
		return new Comparison(node.getLeft(), op, replaceValue(node.getRight(), replaced));
	}

	private FunctionArgument replaceValue(FunctionArgument arg, String newValue)
	{
		if (!(arg instanceof TypedValue))
			return arg;
		
		TypedValue literal = (TypedValue)arg;
		ValueData value = literal.getValue();
		ValueData replaced = new ValueData(value.getType(), newValue, value.getAttributes()); 
		return new TypedValue(literal.getDataType(), replaced);
	}

	private char[] getEscapeChar(FunctionArgument esc)
	{
		// Default escape char is '\'
		if (esc == null)
		{
			return new char[] { '\\' };
		}

		try
		{
			String value = esc.getValue().asString("");
			if (value.length() != 1)
				return new char[] { '\\' };
			return new char[] { value.charAt(0) };
		}
		catch (Exception e)
		{
			// Fall back to the default escape char.
			return new char[] { '\\' };
		}
	}
}
