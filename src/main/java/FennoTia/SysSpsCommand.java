package FennoTia;

import java.util.Arrays;

/**
 * sys_sps: the stored procedures whose .RSB scripts ProviderSchema holds, with their descriptions;
 * a script marked hidden is left out.
 */
public class SysSpsCommand extends CallCommand
{
  @Override
  public void execute(JobContext job) throws ModelException
  {
    ProviderSchema schema = ProviderSchema.openDefault();
    String[] names = schema.getDefinitionNames();
    Arrays.sort(names);
    for (String name : names)
    {
      if (!name.endsWith(".RSB"))
        continue;
      ScriptInfo info = ScriptInfo.parse(schema.getDefinition(name));
      if (!info.hidden)
        output(job.getMetadata(), "CatalogName", "SalesforceData360", "SchemaName", "SalesforceData360",
          "ProcedureName", info.title, "Description", info.description, "ProcedureType", "Stored Procedure");
    }
  }
}
