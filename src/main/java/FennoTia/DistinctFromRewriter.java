package FennoTia;

/**
 * Replaces IS [NOT] DISTINCT FROM comparisons with equivalent expressions built from
 * plain comparisons, IS [NOT] NULL checks and, for subqueries, [NOT] EXISTS.
 */
public class DistinctFromRewriter extends Visitor
{
	@Override
	protected FunctionContext rewriteQuery(FunctionContext node) throws Exception
	{
		if (node instanceof DistinctFromColumn)
		{
			DistinctFromColumn distinctFromCase = (DistinctFromColumn)node;
			FunctionArgument firstValue = distinctFromCase.getLeft();
			FunctionArgument secondValue = distinctFromCase.getRight();

			Criteria rewrite = null;

			if (distinctFromCase.isNot())
			{
				rewrite = notDistinctFromExpr(firstValue, secondValue);
			}
			else
			{
				rewrite = distinctFromExpr(firstValue, secondValue);
			}

			// Convert this expression to a CASE query.
			ExpressionList caseArgs = new ExpressionList<>();
			caseArgs.add(null);
			caseArgs.add(rewrite);
			caseArgs.add(TypedValue.trueValue());
			caseArgs.add(TypedValue.falseValue());

			if (distinctFromCase.hasAlias())
				return new FunctionCall("CASE", distinctFromCase.getAlias(), caseArgs);

			return new FunctionCall("CASE", caseArgs);
		}

		return super.rewriteQuery(node);
	}

	@Override
	protected Criteria rewriteExpression(Criteria node) throws Exception
	{
		if (node instanceof LogicalCriteria)
		{
			LogicalCriteria logicalOp = (LogicalCriteria)node;
			FunctionArgument left = rewriteArgument(logicalOp.getLeft());
			FunctionArgument right = rewriteArgument(logicalOp.getRight());

			if (left != logicalOp.getLeft() || right != logicalOp.getRight())
			{
				if( left != null && right != null )
				{
					return new LogicalCriteria(left, logicalOp.getOperator(), right);
				}
				else if( left != null )
				{
				    return (Criteria)left;
				}
				else if( right != null )
				{
				    return (Criteria)right;
				}
				else
				{
				    return null;
				}
			}

			// Arguments were not modified, nothing to do.
			return logicalOp;
		}
		else if (node instanceof Comparison)
		{
			Comparison comparison = (Comparison)node;
			if( comparison.getOperator() == ComparisonOperator.DISTINCT_FROM && !hasParameter(comparison) )
				return rewriteExpression(replaceDistinctFrom(comparison));
			if( comparison.getOperator() == ComparisonOperator.NOT_DISTINCT_FROM && !hasParameter(comparison) )
				return rewriteExpression(replaceNotDistinctFrom(comparison));

			// Rewrite arguments of the expression.
			FunctionArgument left = rewriteArgument(comparison.getLeft());
			FunctionArgument right = rewriteArgument(comparison.getRight());

			// If args were not modified nothing to do.
			if ((left == comparison.getLeft()) && (right == comparison.getRight()))
				return comparison;

			if( left != null && right != null )
			    return new Comparison(left, comparison.getOperator(), right);
		}
		else
		{
		    return super.rewriteExpression(node);
		}

		return null;
	}

    private Criteria replaceDistinctFrom(Comparison node) throws Exception
    {
        if( node.getOperator() != ComparisonOperator.DISTINCT_FROM )
        {
        	Errors.fail("Incorrect criteria supplied to function 'replaceDistinctFrom'.");
        }

        return distinctFromExpr(node.getLeft(), node.getRight());
    }

    private Criteria distinctFromExpr(FunctionArgument left, FunctionArgument right) throws Exception
    {
        Criteria replacement = buildComparison(left, right, false);
        if( replacement != null )
        {
            return replacement;
        }

        // Right side is the NULL literal.
        if( isNullLiteral(right) )
        {
            return new Comparison(left, ComparisonOperator.IS_NOT, TypedValue.nullValue());
        }
        // Left side is the NULL literal.
        if( isNullLiteral(left) )
        {
            return new Comparison(right, ComparisonOperator.IS_NOT, TypedValue.nullValue());
        }

        // Safe cast because clone returns argument.
        Comparison leftNull = new Comparison((FunctionArgument)left.clone(), ComparisonOperator.IS, TypedValue.nullValue());
        Comparison rightNull = new Comparison((FunctionArgument)right.clone(), ComparisonOperator.IS, TypedValue.nullValue());

        Comparison ne = new Comparison(left, ComparisonOperator.NOT_EQUAL, right);
        LogicalCriteria eitherNull = new LogicalCriteria(leftNull, LogicalOperator.Or, rightNull);
        LogicalCriteria orExpr = new LogicalCriteria(ne, LogicalOperator.Or, eitherNull);

        LogicalCriteria bothNull = new LogicalCriteria(leftNull, LogicalOperator.And, rightNull);
        NotCriteria notBothNull = new NotCriteria(bothNull);

        return new LogicalCriteria(orExpr, LogicalOperator.And, notBothNull);
    }

    private Criteria replaceNotDistinctFrom(Comparison node) throws Exception
    {
        if( node.getOperator() != ComparisonOperator.NOT_DISTINCT_FROM )
        {
            Errors.fail("Incorrect criteria supplied to function 'replaceNotDistinctFrom'.");
        }

        return notDistinctFromExpr(node.getLeft(), node.getRight());
    }

    private Criteria notDistinctFromExpr(FunctionArgument left, FunctionArgument right) throws Exception
    {
        Criteria replacement = buildComparison(left, right, true);
        if( replacement != null )
        {
            return replacement;
        }

        // Right side is the NULL literal.
        if( isNullLiteral(right) )
        {
            return new Comparison(left, ComparisonOperator.IS, TypedValue.nullValue());
        }
        // Left side is the NULL literal.
        if( isNullLiteral(left) )
        {
            return new Comparison(right, ComparisonOperator.IS, TypedValue.nullValue());
        }

        // Safe cast because clone returns argument.
        Comparison leftNull = new Comparison((FunctionArgument)left.clone(), ComparisonOperator.IS, TypedValue.nullValue());
        Comparison rightNull = new Comparison((FunctionArgument)right.clone(), ComparisonOperator.IS, TypedValue.nullValue());

        Comparison ne = new Comparison(left, ComparisonOperator.NOT_EQUAL, right);
        LogicalCriteria eitherNull = new LogicalCriteria(leftNull, LogicalOperator.Or, rightNull);

        LogicalCriteria bothNull = new LogicalCriteria(leftNull, LogicalOperator.And, rightNull);
        LogicalCriteria result = new LogicalCriteria(ne, LogicalOperator.Or, eitherNull);

        NotCriteria notEq = new NotCriteria(result);
        result = new LogicalCriteria(notEq, LogicalOperator.Or, bothNull);

        return result;
    }

    private Criteria buildDistinctFrom(FunctionArgument left, FunctionArgument right, boolean notDistinctFrom) throws Exception
    {
    	return notDistinctFrom ? notDistinctFromExpr(left, right) : distinctFromExpr(left, right);
    }

    private Criteria buildComparison(FunctionArgument left, FunctionArgument right, boolean notDistinctFrom) throws Exception
    {
        // Row compared with row
        if( ( left instanceof ArgumentList && right instanceof ArgumentList ) )
        {
            return expandRowComparison((ArgumentList)left, (ArgumentList)right, notDistinctFrom);
        }

        // Row compared with subquery
        if( ( left instanceof ArgumentList || right instanceof ArgumentList ) && ( left instanceof Subquery || right instanceof Subquery ))
        {
            return normalizeNotDistinct(left, right, notDistinctFrom);
        }

        if( left instanceof Subquery && right instanceof Subquery )
        {
            return subqueryComparison((Subquery)left, (Subquery)right, notDistinctFrom);
        }

        // Row compared with a single value
        if( left instanceof ArgumentList || right instanceof ArgumentList )
        {
            return expandRowAgainstValue(left, right, notDistinctFrom);
        }
        
        // Single value compared with subquery: wrap the value in a row
        if( !(left instanceof Subquery || left instanceof ArgumentList) && right instanceof Subquery )
        {
            return wrapSingleElement(left, right, notDistinctFrom);
        }
        if( left instanceof Subquery && !(right instanceof Subquery || right instanceof ArgumentList) )
        {
            return wrapSingleElement(right, left, notDistinctFrom);
        }

        // Plain values are handled by the caller.
        return null;
    }

    private Criteria wrapSingleElement(FunctionArgument left, FunctionArgument right, boolean notDistinctFrom) throws Exception
    {
        ArgumentList list = new ArgumentList(new FunctionArgument[] { left });
        return normalizeNotDistinct(list, right, notDistinctFrom);
    }

    private Criteria expandRowComparison(ArgumentList left, ArgumentList right, boolean notDistinctFrom) throws Exception
    {
        if (left.getValues().length != right.getValues().length)
        {
        	Errors.fail(StringHelper.format("Number of elements in DISTINCT FROM lists must be equal. Left length = {0}, Right length = {1}.", new String[] { left.getValues().length + "", right.getValues().length + "" }));
        }

        Criteria result = null;
        boolean leftExpand = left.getValues()[0] instanceof ArgumentList;
        boolean rightExpand = right.getValues()[0] instanceof ArgumentList;
        // Neither side expands
        if( !leftExpand && !rightExpand )
        {
            result = buildDistinctFrom(left.getValues()[0], right.getValues()[0], notDistinctFrom);
            for( int i = 1; i < left.getValues().length; i++ )
            {
                result = new LogicalCriteria(result, notDistinctFrom ? LogicalOperator.And : LogicalOperator.Or, buildDistinctFrom(left.getValues()[i], right.getValues()[i], notDistinctFrom));
            }
        }
        // Both sides expand
        else if( leftExpand && rightExpand )
        {
            result = buildDistinctFrom(left.getValues()[0], right.getValues()[0], notDistinctFrom);
            for( int i = 1; i < left.getValues().length; i++ )
            {
                result = new LogicalCriteria(result, notDistinctFrom ? LogicalOperator.And : LogicalOperator.Or, buildDistinctFrom(left.getValues()[i], right.getValues()[i], notDistinctFrom));
            }
        }
        // Only one side holds nested rows; compare each of them with the other side
        else
        {
            ArgumentList array = leftExpand ? left : right;
            FunctionArgument scalar = leftExpand ? right : left;
            for( int i=0; i<array.getValues().length; i++ )
            {
                if( i == 0 )
                {
                    result = buildDistinctFrom(array.getValues()[i], scalar, notDistinctFrom);
                }
                else
                {
                    result = new LogicalCriteria(result, notDistinctFrom ? LogicalOperator.Or : LogicalOperator.And, buildDistinctFrom(array.getValues()[i], scalar, notDistinctFrom));
                }
            }
        }

        return result;
    }
    
    private Criteria subqueryComparison(Subquery left, Subquery right, boolean notDistinctFrom) throws Exception
    {
        Errors.fail("Subquery to subquery comparisons are not supported for the " + (notDistinctFrom ? "NOT" : "" ) + "DISTINCT FROM operator.");
        return null;
    }
    
    private Criteria expandRowAgainstValue(FunctionArgument left, FunctionArgument right, boolean notDistinctFrom) throws Exception
    {
        ArgumentList expandList = left instanceof ArgumentList ? (ArgumentList)left : (ArgumentList)right;
        FunctionArgument singleValue = left instanceof ArgumentList ? right : left;
        Criteria result = buildDistinctFrom(singleValue, expandList.getValues()[0], notDistinctFrom);
        
        for( int i = 1; i < expandList.getValues().length; i++ )
        {
            result = new LogicalCriteria(result, notDistinctFrom ? LogicalOperator.Or : LogicalOperator.And, buildDistinctFrom(singleValue, expandList.getValues()[i], notDistinctFrom));
        }
        
        return result;
    }
    
    private Criteria normalizeNotDistinct(FunctionArgument left, FunctionArgument right, boolean notDistinctFrom) throws Exception
    {
        // Figure out which side is the row expression and which is the subquery
        ArgumentList rowList = (ArgumentList)(left instanceof ArgumentList ? left : right);
        Subquery unboundedSubquery = (Subquery)(left instanceof Subquery ? left : right);

        if( rowList.getValues().length != unboundedSubquery.getQuery().getColumns().size() )
        {
            Errors.fail("Cannot normalize NOT DISTINCT FROM. The number of values on either side of the expression do not match.");
        }

        // Copy of the subquery that becomes the nested source of the original one
        Subquery sqlSelectQuery = (Subquery)unboundedSubquery.clone();

        // Iterate over the columns of the subquery and create aliases for each one.
        String nestedAlias = "__CDATA";
        ExpressionList oldColumnList = unboundedSubquery.getQuery().getColumns();
        ExpressionList sqlSelectNewColumnList = new ExpressionList<>();
        ExpressionList nestedQueryNewColumns = new ExpressionList<>();

        TableRef nestedQuery = TableRef.builder("NESTED_QRY__CDATA_1").alias("NESTED_QRY__CDATA_1").subquery(sqlSelectQuery.getQuery()).build();

        for( int i=0; i<oldColumnList.size(); i++ )
        {
            FunctionContext oldColumn = (FunctionContext)oldColumnList.get(i);
            FunctionContext newColumn = null;
            String newAlias = oldColumn.getName() + nestedAlias + i;

            ColumnRef newReference = new ColumnRef(newAlias);
            
            if( oldColumn instanceof LiteralColumn )
            {
                newColumn = new LiteralColumn(newAlias, (TypedValue)((LiteralColumn)oldColumn).getContent(), true);
            }
            else if( oldColumn instanceof AggregateCall )
            {
                newColumn = new AggregateCall(oldColumn.getName(), newAlias, ((AggregateCall)oldColumn).getArguments(), true, ((FunctionCall)oldColumn).getOptions(), ((AggregateCall)oldColumn).getModifiers());
            }
            else if( oldColumn instanceof FunctionCall )
            {
                newColumn = new FunctionCall(oldColumn.getName(), newAlias, ((FunctionCall)oldColumn).getArguments(), true, ((FunctionCall)oldColumn).getOptions());
            }
            else if( oldColumn instanceof WildcardColumn )
            {
                Errors.fail("Cannot normalize NOT DISTINCT FROM. A wildcard cannot be used in a subquery with DISTINCT FROM.");
            }
            else if( oldColumn instanceof ColumnRef )
            {
                newColumn = new ColumnRef(oldColumn.getQualifier(), oldColumn.getName(), newAlias, oldColumn.getSchema(), true, ((ColumnRef)oldColumn).getTarget());
            }
            else if( oldColumn instanceof ExpressionColumn )
            {
                newColumn = new ExpressionColumn(newAlias, ((ExpressionColumn)oldColumn).getContent(), true);
            }
            else if( oldColumn instanceof SubqueryColumn )
            {
                newColumn = new SubqueryColumn(newAlias, true, (Subquery)((SubqueryColumn)oldColumn).getContent());
            }
            else // Unknown SqlColumn type
            {
                Errors.fail("Cannot normalize NOT DISTINCT FROM. Unknown SqlColumn type. Please add handling for this new type here.");
            }
            
            sqlSelectNewColumnList.add(newColumn);
            nestedQueryNewColumns.add(newReference);
        }
        
        // The nested copy selects the columns under the new aliases
        sqlSelectQuery.getQuery().setColumns(sqlSelectNewColumnList);
        
        // The original subquery now selects the aliased columns from the nested copy
        unboundedSubquery.getQuery().setColumns(nestedQueryNewColumns);
        unboundedSubquery.getQuery().setSource(nestedQuery);
        
        Criteria outerWhereExpr = null;
        LogicalOperator operator = LogicalOperator.And;
        
        // Build the WHERE expression of the outer query: every row value must not be distinct from its column.
        for( int i=0; i<sqlSelectNewColumnList.size(); i++ )
        {
            Criteria elementWhere = null;
            if( notDistinctFrom )
            {
                elementWhere = replaceNotDistinctFrom(new Comparison(rowList.getValues()[i], ComparisonOperator.NOT_DISTINCT_FROM, (FunctionArgument)nestedQueryNewColumns.get(i)));
            }
            else
            {
            	elementWhere = replaceNotDistinctFrom(new Comparison(rowList.getValues()[i], ComparisonOperator.NOT_DISTINCT_FROM, (FunctionArgument)nestedQueryNewColumns.get(i)));
            }
            
            if( outerWhereExpr == null )
            {
                outerWhereExpr = elementWhere;
            }
            else
            {
                outerWhereExpr = new LogicalCriteria(elementWhere, operator, outerWhereExpr);
            }
        }

        unboundedSubquery.getQuery().setWhere(outerWhereExpr);

        if( notDistinctFrom )
        {
            return new ExistsCriteria(unboundedSubquery.getQuery());
        }
        else
        {
            return new NotCriteria(new ExistsCriteria(unboundedSubquery.getQuery()));
        }
    }

    // a parameter is bound once: a comparison with one stays as written
    private static boolean hasParameter(Comparison c)
    {
        return c.getLeft() instanceof ParameterValue || c.getRight() instanceof ParameterValue;
    }

    private static boolean isNullLiteral(FunctionArgument exp)
    {
        if (exp instanceof TypedValue)
        {
            return exp.getValue().getType() == ValueType.NULL && !((TypedValue)exp).isParameter();
        }
        return false;
    }
}
