package FennoTia;

public class MetadataConnectionTest extends ConnectionTestBase
{
    @Override
    protected void run(Statement stmt, TestContext context)
        throws ModelException
    {
        SalesforceJsonConnection metaMgr =
            new SalesforceJsonConnection(props, session);
        metaMgr.setCallback(null);
        metaMgr.buildUrl(0,
            "/services/data/v66.0/ssot/metadata-entities");
        metaMgr.execute();

        if (context.getProps().getBoolean("readonly", false))
        {
            return;
        }

        SalesforceJsonConnection dataMgr =
            new SalesforceJsonConnection(props, session);
        dataMgr.setCallback(null);
        dataMgr.buildUrl(1, "/api/v1/ingest/jobs");
        dataMgr.addRequestParam("limit", "1");
        dataMgr.addRequestParam("offset", "0");
        dataMgr.execute();
    }
}
