package FennoTia;

/**
 * sys_spparams: the inputs and outputs of the ProcedureName input, as its script declares them.
 */
public class SysSpParamsCommand extends CallCommand
{
  @Override
  public void execute(JobContext job) throws ModelException
  {
    String procedure = job.getMetadata().getString("ProcedureName");
    String script = ProviderSchema.openDefault().getDefinition(procedure + ".rsb");
    if (script == null)
      throw Errors.create("The stored procedure {0} was not found.", procedure);
    ScriptInfo info = ScriptInfo.parse(script);
    int ordinal = 0;
    for (String[] param : info.params)
    {
      if (param[0].equals("*") || param[5].equals("attr"))
        continue;
      output(job.getMetadata(), "ProcedureName", info.title, "ColumnName", param[0], "Description", param[1],
        "Direction", param[5].equals("input") ? "Input" : "Output", "IsRequired", param[2], "Default", param[3],
        "DataTypeName", param[4], "Ordinal", StringUtils.valueOf(++ordinal));
    }
  }
}
