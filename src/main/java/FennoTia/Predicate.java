package FennoTia;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Hashtable;

/**
 * A restriction "column op operand" in a scope. The operand is a constant, or correlated:
 * a name bound to a value of the outer query.
 */
public class Predicate
{
  private final Scope scope;
  private final String column;
  private final ComparisonOperator operator;
  private final Operand operand;

  public Predicate(Scope scope, String column, ComparisonOperator operator, Operand operand)
  {
    this.scope = scope;
    this.column = column;
    this.operator = operator;
    this.operand = operand;
  }

  public boolean appliesTo(Scope s)
  {
    return scope.equals(s);
  }

  public Operand getOperand()
  {
    return operand;
  }

  public ComparisonOperator getOperator()
  {
    return operator;
  }

  /**
   * Merges this predicate with another on the same column: one merged predicate, an empty array
   * when they contradict, both unchanged when they do not restrict each other (or are on other
   * columns), null when their values cannot be compared (unbound or of other kinds).
   */
  public Predicate[] mergeWith(Predicate other, Hashtable<String, Object> values, Env env)
  {
    if (!other.scope.equals(scope) || !StringUtils.equalsIgnoreCase(column, other.column))
      return new Predicate[] { other, this };
    Object a = other.operand.value;
    Object b = operand.value;
    if (a == null || b == null || compare(a, b, env) == null)
      return null;
    if (other.operator == ComparisonOperator.EQUAL)
      return satisfies(a, this, env) ? new Predicate[] { other } : new Predicate[0];
    if (operator == ComparisonOperator.EQUAL)
      return satisfies(b, other, env) ? new Predicate[] { this } : new Predicate[0];
    int sideA = side(other.operator);
    int sideB = side(operator);
    if (sideA == 0 || sideB == 0)
      return new Predicate[] { other, this };
    if (sideA == sideB)
    {
      // the tighter bound holds both
      int c = compare(a, b, env);
      if (c == 0)
        return new Predicate[] { isStrict(other.operator) ? other : this };
      return new Predicate[] { (c < 0) == (sideA < 0) ? other : this };
    }
    Predicate lower = sideA > 0 ? other : this;
    Predicate upper = sideA > 0 ? this : other;
    int c = compare(lower.operand.value, upper.operand.value, env);
    if (c > 0 || (c == 0 && (isStrict(lower.operator) || isStrict(upper.operator))))
      return new Predicate[0];
    return new Predicate[] { other, this };
  }

  // -1 upper bound, +1 lower bound, 0 other
  private static int side(ComparisonOperator op)
  {
    if (op == ComparisonOperator.SMALLER || op == ComparisonOperator.SMALLER_EQUAL)
      return -1;
    if (op == ComparisonOperator.BIGGER || op == ComparisonOperator.BIGGER_EQUAL)
      return 1;
    return 0;
  }

  private static boolean isStrict(ComparisonOperator op)
  {
    return op == ComparisonOperator.SMALLER || op == ComparisonOperator.BIGGER;
  }

  private static boolean satisfies(Object v, Predicate p, Env env)
  {
    int c = compare(v, p.operand.value, env);
    switch (p.operator)
    {
    case EQUAL: return c == 0;
    case NOT_EQUAL: return c != 0;
    case SMALLER: return c < 0;
    case SMALLER_EQUAL: return c <= 0;
    case BIGGER: return c > 0;
    case BIGGER_EQUAL: return c >= 0;
    default: return true;
    }
  }

  private static Integer compare(Object a, Object b, Env env)
  {
    if (a instanceof Number && b instanceof Number)
      return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
    if (a instanceof String && b instanceof String)
      return env != null && env.ignoreCase ? ((String)a).compareToIgnoreCase((String)b) : ((String)a).compareTo((String)b);
    return null;
  }

  /**
   * Orders predicates by column, then equalities before ranges.
   */
  public static class OrderComparator implements Comparator<Predicate>
  {
    public OrderComparator(Env env)
    {
    }

    @Override
    public int compare(Predicate p, Predicate q)
    {
      int c = String.CASE_INSENSITIVE_ORDER.compare(p.column, q.column);
      return c != 0 ? c : p.operator.compareTo(q.operator);
    }
  }

  /**
   * The value side of a predicate.
   */
  public static class Operand
  {
    private final String name;
    private Object value;

    private Operand(String name, Object value)
    {
      this.name = name;
      this.value = value;
    }

    public static Operand constant(Object value)
    {
      return new Operand(null, value);
    }

    public static Operand correlated(String name)
    {
      return new Operand(name, null);
    }

    public boolean isCorrelated()
    {
      return name != null;
    }

    /**
     * Takes the value bound to the operand's name.
     */
    public void bind(Hashtable<String, Object> values, Env env)
    {
      value = values.get(name.toLowerCase());
    }
  }
}
