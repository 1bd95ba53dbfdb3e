package FennoTia;

/**
 * sys_tablecolumns: the columns of the TableName input, one row each as DataSourceColumnMetadata describes them.
 */
public class SysListColumnsCommand extends CallCommand
{
  @Override
  public void execute(JobContext job) throws ModelException
  {
    Metadata call = job.getMetadata();
    MetadataClient client = job.getConnectionProps().createConnection(null, null, null);
    if (client.getTable(call.getString("TableName")) == null)
      throw Errors.create("The table {0} was not found.", call.getString("TableName"));
    client.addColumns(call.getString("TableName"), call);
  }
}
