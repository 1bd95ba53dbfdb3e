package FennoTia;

import java.util.Map;
import java.util.TreeMap;

/**
 * Connection property tables by platform name (names ignore case).
 */
class ConnectionRegistry
{
  private static final Map<String, ConnectionPropertyProvider> providers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

  static
  {
    providers.put("jdbc", DataProviderProperties.instance);
    providers.put("apiserver", DataProviderProperties.instance);
  }

  /**
   * Returns a fresh cursor over the properties of the platform, or null for an unknown platform.
   */
  public static PropertyCursor getProperties(String platform)
  {
    ConnectionPropertyProvider provider = platform == null ? null : providers.get(platform);
    return provider == null ? null : new PropertyCursor(provider.getProperties());
  }
}
