package FennoTia;

/**
 * One result row, read by column name.
 */
public interface Row
{
  String getString(String column);
}
