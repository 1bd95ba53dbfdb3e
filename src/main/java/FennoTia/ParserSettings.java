package FennoTia;

/**
 * Settings of Statement.parse.
 */
public class ParserSettings {
  public static ParserSettings defaults() {
    return new ParserSettings();
  }
}
