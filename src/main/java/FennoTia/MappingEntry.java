package FennoTia;

/**
 * A path mapping of a {@link StorageClient}: a path starting with the source
 * is given the destination in place of the source.
 */
public class MappingEntry
{
  final int type;
  final String source;
  final String destination;
  final String prefix;

  /**
   * Maps every path below the root path.
   *
   * @param aRootPath The root path.
   */
  public MappingEntry(final String aRootPath)
  {
    this(0, "", aRootPath, "");
  }

  public MappingEntry(final int aType, final String aSource, final String aDestination, final String aPrefix)
  {
    type = aType;
    source = aSource == null ? "" : aSource;
    destination = aDestination == null ? "" : aDestination;
    prefix = aPrefix;
  }
}
