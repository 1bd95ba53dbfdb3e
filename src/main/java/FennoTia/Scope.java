package FennoTia;

/**
 * A named scope (a table or query block) that predicates apply to.
 */
public class Scope
{
  private final String name;

  public Scope(String name)
  {
    this.name = name;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof Scope && StringUtils.equalsIgnoreCase(name, ((Scope)o).name);
  }

  @Override
  public int hashCode()
  {
    return name == null ? 0 : name.toLowerCase().hashCode();
  }
}
