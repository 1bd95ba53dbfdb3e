/*
 * Rewrites a comparison whose one side is a column reference, function call or subquery and whose
 * other side is a literal or list, converting the literal side to the data type that the term
 * resolves to. simplify picks which side is the term; normalizeForTerm finds a type code through
 * the column resolver, the function catalog or a single-column subquery; normalizeTo applies it
 * through QueryUtils.normalizeColumn. Any failure along the way leaves the value unchanged.
 */
package FennoTia;

import java.util.ArrayList;

/**
 * Simplifies comparisons between a column, function call or subquery and a literal or list
 * by normalizing the literal side against the resolved column.
 */
class ExpressionSimplifier {
  private FunctionCatalog keyResolver;
  private ColumnResolver contextFilter;

  public ExpressionSimplifier setKeyResolver(FunctionCatalog keyResolver) {
    this.keyResolver = keyResolver;
    return this;
  }

  public ExpressionSimplifier setContextFilter(ColumnResolver contextFilter) {
    this.contextFilter = contextFilter;
    return this;
  }

  /**
   * The left side is tried as the term first, so when both sides qualify only the right side is
   * converted. The operator is never changed, and an expression that qualifies on neither side is
   * returned as the same instance.
   */
  public Comparison simplify(Comparison expression) {
    if (isRewritable(expression.getLeft(), expression.getOperator(), expression.getRight())) {
      FunctionArgument term = expression.getLeft();
      FunctionArgument value = expression.getRight();
      return new Comparison(term, expression.getOperator(), normalizeForTerm(term, value));
    } else if (isRewritable(expression.getRight(), expression.getOperator(), expression.getLeft())) {
      FunctionArgument term = expression.getRight();
      FunctionArgument value = expression.getLeft();
      // When the term is on the right, the converted value goes to the left slot, keeping the
      // operand order.
      return new Comparison(normalizeForTerm(term, value), expression.getOperator(), expression.getRight());
    } else
      return expression;
  }

  /**
   * Function calls are handled only when a catalog was set with setKeyResolver; without one, the
   * value passes through untouched.
   */
  private FunctionArgument normalizeForTerm(FunctionArgument term, FunctionArgument value) {
    if (term instanceof ColumnRef)
      return resolveReference(value, (ColumnRef) term);
    else if (term instanceof FunctionCall && keyResolver != null)
      return resolveFunctionType(value, (FunctionCall) term);
    else if (term instanceof Subquery)
      return unwrapSingleton(value, (Subquery) term);
    else
      return value;
  }

  private FunctionArgument normalizeTo(FunctionArgument value, int typeCode) {
    if (value instanceof TypedValue)
      return normalizeLiteral((TypedValue) value, typeCode);
    else if (value instanceof ArgumentList)
      return normalizeList((ArgumentList) value, typeCode);
    else
      return value;
  }

  /**
   * A failure from resolve, including a call made before setContextFilter, is swallowed, and the
   * value comes back unconverted.
   */
  private FunctionArgument resolveReference(FunctionArgument value, ColumnRef ref) {
    try {
      Record record = contextFilter.resolve(ref);
      if (record != null)
        return normalizeTo(value, record.getDataType());
    } catch (Exception ignored) {}
    return value;
  }

  private FunctionArgument resolveFunctionType(FunctionArgument value, FunctionCall term) {
    // -99 from resolveType means no usable type, so the value is left alone; otherwise resolveType
    // is called a second time for the actual code.
    TypeBinding binding = keyResolver.lookup(term.getName(), 2, null);
    if (binding != null && binding.resolveType(null) != -99)
      return normalizeTo(value, binding.resolveType(null));
    else
      return value;
  }

  /**
   * For a subquery selecting exactly one column, the value is converted against that column
   * through the same dispatch, which may recurse into nested subqueries; any other column count
   * leaves it as is.
   */
  private FunctionArgument unwrapSingleton(FunctionArgument value, Subquery term) {
    ExpressionList terms = term.getQuery().getColumns();
    if (terms != null && terms.size() == 1)
      return normalizeForTerm((FunctionArgument) terms.get(0), value);
    else
      return value;
  }

  private FunctionArgument normalizeLiteral(TypedValue literal, int typeCode) {
    try {
      // A ModelException from the conversion keeps the original literal.
      return QueryUtils.normalizeColumn(literal, typeCode);
    } catch (ModelException ignored) {}
    return literal;
  }

  /**
   * A new list is always built; entries that are not plain literals are copied unchanged, and each
   * literal is converted on its own.
   */
  private FunctionArgument normalizeList(ArgumentList array, int typeCode) {
    ArrayList<FunctionArgument> evaluated = new ArrayList<FunctionArgument>();
    for (FunctionArgument item : array.getValues()) {
      evaluated.add(item instanceof TypedValue ? normalizeLiteral((TypedValue) item, typeCode) : item);
    }
    return new ArgumentList(evaluated.toArray(new FunctionArgument[0]));
  }

  /**
   * IS and IS NOT comparisons are never rewritten, whatever their operands.
   */
  private boolean isRewritable(FunctionArgument term, ComparisonOperator operator, FunctionArgument value) {
    return (term instanceof ColumnRef || term instanceof FunctionCall || term instanceof Subquery)
        && (value instanceof TypedValue || value instanceof ArgumentList)
        && (operator != ComparisonOperator.IS_NOT && operator != ComparisonOperator.IS);
  }
}
