package FennoTia;

import java.util.LinkedHashSet;

/**
 * sys_schemas: the schema names (object types) of the tables, in order of appearance.
 */
public class SysSchemasCommand extends CallCommand
{
  @Override
  public void execute(JobContext job) throws ModelException
  {
    LinkedHashSet<String> schemas = new LinkedHashSet<String>();
    for (TableMeta table : job.getConnectionProps().createConnection(null, null, null).getTables(null, null))
      schemas.add(DataObjectTypes.toTypeName(DataObjectTypes.toObjectType(table.getAttribute("Schema"))));
    for (String schema : schemas)
      output(job.getMetadata(), "CatalogName", "SalesforceData360", "SchemaName", schema);
  }
}
