package FennoTia;

/**
 * Steps through a flat property table, 19 fields per property.
 */
class PropertyCursor
{
  public static final int FIELDS = 19;

  private final String[] properties;
  private int offset = -FIELDS;

  public PropertyCursor(String[] properties)
  {
    this.properties = properties;
  }

  /**
   * Moves to the next property; false at the end.
   */
  public boolean next()
  {
    if (offset + 2 * FIELDS > properties.length)
    {
      return false;
    }
    offset += FIELDS;
    return true;
  }

  /**
   * Returns a field of the current property.
   */
  public String get(int field)
  {
    return properties[offset + field];
  }

  public boolean isVisible()
  {
    return "true".equals(get(8));
  }
}
