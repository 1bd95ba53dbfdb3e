package FennoTia;

/**
 * A system table (MetadataTable under the name the tables use).
 */
abstract class SysTable extends MetadataTable
{
  SysTable(String name) throws Exception
  {
    super(name);
  }
}
