package FennoTia;

import java.util.Hashtable;

/**
 * The values of the outer query that correlated predicates refer to, by name.
 */
class Bindings
{
  private final Hashtable<String, Object> values = new Hashtable<String, Object>();

  public void add(Binding binding)
  {
    values.put(binding.name.toLowerCase(), binding.value);
  }

  public Hashtable<String, Object> getValues()
  {
    return values;
  }
}
