package FennoTia;

/**
 * TestConnection: runs MetadataConnectionTest against the service; a failed request raises its error.
 */
public class TestConnectionCommand extends CallCommand
{
  @Override
  public void execute(JobContext job) throws ModelException
  {
    new MetadataConnectionTest().test(job.getMetadata(), job.getSettings(), null, new TestContext(job.getConnectionProps()));
    output(job.getMetadata(), "Success", "true");
  }
}
