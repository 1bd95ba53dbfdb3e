/*
 * Wraps Java assert statements so callers can check a condition with an optional message; the
 * checks run only when assertions are enabled.
 */
package FennoTia;

public class Assertions
{
  public static void assertCondition(boolean condition)
    throws AssertionError
  {
    assertCondition(condition, "Assertion");
  }

  public static void assertCondition(boolean condition, String message)
    throws AssertionError
  {
    assert (condition) : ("Assertion error " + (message == null ? "" : message));
  }
}
