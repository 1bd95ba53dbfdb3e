/*
 * Plain mutable holder for two strings, both null until assigned.
 */
package FennoTia;

public class StringPair {
  public String first;
  public String second;
}
