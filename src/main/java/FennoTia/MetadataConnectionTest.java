package FennoTia;

public class MetadataConnectionTest extends ConnectionTestBase
{
    @Override
    protected void run(Statement stmt, TestContext context)
        throws ModelException
    {
        RestRequest metaMgr =
            new RestRequest(props, session);
        metaMgr.setCallback((CallbackBase) null);
        metaMgr.buildUrl(0,
            "/services/data/v66.0/ssot/metadata-entities");
        metaMgr.execute();

        if (context.getProps().getBoolean("readonly", false))
        {
            return;
        }

        RestRequest dataMgr =
            new RestRequest(props, session);
        dataMgr.setCallback((CallbackBase) null);
        dataMgr.buildUrl(1, "/api/v1/ingest/jobs");
        dataMgr.addRequestParam("limit", "1");
        dataMgr.addRequestParam("offset", "0");
        dataMgr.execute();
    }
}
