package FennoTia;

import java.util.ArrayList;

/**
 * Simplifies comparisons between a column, function call or subquery and a literal or list
 * by normalizing the literal side against the resolved column.
 */
class ExpressionSimplifier {
  private KeyResolver keyResolver;
  private ColumnResolver contextFilter;

  public ExpressionSimplifier setKeyResolver(KeyResolver keyResolver) {
    this.keyResolver = keyResolver;
    return this;
  }

  public ExpressionSimplifier setContextFilter(ColumnResolver contextFilter) {
    this.contextFilter = contextFilter;
    return this;
  }

  public Comparison simplify(Comparison expression) {
    if (isRewritable(expression.getLeft(), expression.getOperator(), expression.getRight())) {
      FunctionArgument term = expression.getLeft();
      FunctionArgument value = expression.getRight();
      return new Comparison(term, expression.getOperator(), reduceTerm(term, value));
    } else if (isRewritable(expression.getRight(), expression.getOperator(), expression.getLeft())) {
      FunctionArgument term = expression.getRight();
      FunctionArgument value = expression.getLeft();
      return new Comparison(reduceTerm(term, value), expression.getOperator(), expression.getRight());
    } else
      return expression;
  }

  private FunctionArgument reduceTerm(FunctionArgument term, FunctionArgument value) {
    if (term instanceof ColumnReference)
      return resolveReference(value, (ColumnReference) term);
    else if (term instanceof FunctionCall && keyResolver != null)
      return resolveKeyInfo(value, (FunctionCall) term);
    else if (term instanceof SubqueryExpression)
      return unwrapSingleton(value, (SubqueryExpression) term);
    else
      return value;
  }

  private FunctionArgument applyOrdinal(FunctionArgument value, int ordinal) {
    if (value instanceof TypedValue)
      return evaluateNumber((TypedValue) value, ordinal);
    else if (value instanceof ValueList)
      return mapNumbers((ValueList) value, ordinal);
    else
      return value;
  }

  private FunctionArgument resolveReference(FunctionArgument value, ColumnReference ref) {
    try {
      Record record = contextFilter.resolve(ref);
      if (record != null)
        return applyOrdinal(value, record.getOrdinal());
    } catch (Exception ignored) {}
    return value;
  }

  private FunctionArgument resolveKeyInfo(FunctionArgument value, FunctionCall term) {
    KeyInfo keyInfo = keyResolver.resolve(term.getName(), 2, null);
    if (keyInfo != null && keyInfo.hasOrdinal())
      return applyOrdinal(value, keyInfo.getOrdinal(null));
    else
      return value;
  }

  private FunctionArgument unwrapSingleton(FunctionArgument value, SubqueryExpression term) {
    ExpressionList terms = term.getQuery().getColumns();
    if (terms != null && terms.size() == 1)
      return reduceTerm((FunctionArgument) terms.get(0), value);
    else
      return value;
  }

  private FunctionArgument evaluateNumber(TypedValue literal, int ordinal) {
    try {
      return QueryUtils.normalizeColumn(literal, ordinal);
    } catch (ModelException ignored) {}
    return literal;
  }

  private FunctionArgument mapNumbers(ValueList array, int ordinal) {
    ArrayList<FunctionArgument> evaluated = new ArrayList<FunctionArgument>();
    for (FunctionArgument item : array.getValues()) {
      if (item instanceof TypedValue)
        evaluated.add(evaluateNumber((TypedValue) item, ordinal));
    }
    return new ValueList(evaluated.toArray(new FunctionArgument[0]));
  }

  private boolean isRewritable(FunctionArgument term, ComparisonOperator operator, FunctionArgument value) {
    return (term instanceof ColumnReference || term instanceof FunctionCall || term instanceof SubqueryExpression)
        && (value instanceof TypedValue || value instanceof ValueList)
        && (operator != ComparisonOperator.IS_NOT && operator != ComparisonOperator.IS);
  }
}
