package FennoTia;

/**
 * sys_tables: the tables of the metadata-entities reply, each with its schema (the object type),
 * optionally those of the SchemaName input only.
 */
public class SysListTablesCommand extends CallCommand
{
  @Override
  public void execute(JobContext job) throws ModelException
  {
    Metadata call = job.getMetadata();
    MetadataClient client = job.getConnectionProps().createConnection(null, null, null);
    for (TableMeta table : client.getTables(call.getString("SchemaName"), null))
    {
      String schema = DataObjectTypes.toTypeName(DataObjectTypes.toObjectType(table.getAttribute("Schema")));
      output(call, "Id", schema + "." + table.getDisplayName(), "CatalogName", "SalesforceData360", "SchemaName", schema,
        "TableName", table.getDisplayName(), "TableType", "TABLE");
    }
  }
}
