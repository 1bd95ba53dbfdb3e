package FennoTia;

/**
 * The environment of binding and comparing predicate values.
 */
class Env
{
  /** Whether text values compare ignoring case. */
  public boolean ignoreCase;
}
