package FennoTia;

/**
 * A named value that a correlated predicate operand is bound to.
 */
class Binding
{
  final String name;
  final Object value;

  Binding(String name, Object value)
  {
    this.name = name;
    this.value = value;
  }
}
