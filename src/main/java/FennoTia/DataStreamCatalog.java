package FennoTia;

import java.util.HashMap;
import java.util.List;

/**
 * Loads the active ingest-API data streams, keyed by data lake object name.
 */
public class DataStreamCatalog extends ModelLoader implements RecordListener
{
	private final HashMap<String, DataStreamInfo> streamsByName = new HashMap<String, DataStreamInfo>();
	private boolean finished = false;
	private int offset = 0;

	@Override
	protected void fetchPages(Statement stmt, Context context) throws ModelException
	{
		while (!finished)
		{
			new PageRequest(session, this).run(true);
			offset += 100;
		}
	}

	@Override
	public void onRecord(Metadata md) throws ModelException
	{
		JsonObject result = md.getRecord();
		if (result.getLength("errorcode") > 0)
		{
			this.finished = true;
			return;
		}

		boolean isEnabled = StringHelper.toBoolean(result.getString("isEnabled"), false);
		boolean isActive = StringHelper.equalsIgnoreCase(result.getString("status"), "ACTIVE");
		boolean isIngest = StringHelper.equalsIgnoreCase(result.getString("dataAccessMode"), "INGEST");
		boolean isHttp = StringHelper.equalsIgnoreCase(result.getString("dataStreamType"), "INGESTAPI");
		boolean isDataLakeObjectActive = StringHelper.equalsIgnoreCase(result.getString("dataLakeObjectInfo.status"), "ACTIVE");
		
		if (isEnabled && isActive && isHttp && isIngest && isDataLakeObjectActive)
		{
			String dataSourceName = result.getString("dataSource");
			dataSourceName = stripIdSuffix(dataSourceName);
			String objName = result.getString("name");
			objName = extractObjectName(dataSourceName, objName);
			String eventField = result.getString("datalakeobjectinfo.eventdatetimefieldname");
			String recordModifiedFieldName = result.getString("dataLakeObjectInfo.recordModifiedFieldName");

			if (isSystemModstamp(recordModifiedFieldName))
			{
				recordModifiedFieldName = null;
			}
			
			if (!StringHelper.isEmpty(eventField))
			{
				eventField += "__c";
			}

			DataStreamInfo entry = new DataStreamInfo(dataSourceName, objName
					, "PR_" + result.getString("name") + (directMode ? "" : "__dll")
					, result.getString("refreshConfig.refreshMode")
					, result.getString("datalakeobjectinfo.category")
					, eventField
					, recordModifiedFieldName
					);
			this.streamsByName.put(result.getString("datalakeobjectinfo.name").toLowerCase(), entry);
		}

		// support query paging
		this.finished = result.getLength("nextPageUrl") <= 0;
	}

	public DataStreamInfo getStream(String name)
	{
		name = name.toLowerCase();
		if (this.streamsByName.containsKey(name))
		{
			return this.streamsByName.get(name);
		}
		else
		{
			return null;
		}
	}

	/**
	* Retrieves the data-stream metadata from Salesforce.
	*/
	@Override
	public void fetchDataStreams() throws ModelException
	{
		try
		{
			UrlBuilder url = new UrlBuilder("/services/data/v66.0/ssot/data-streams");
			url.addParam("limit", "100");
			url.addParam("offset", StringHelper.valueOf(offset));
			url.addParam("filter", "INGESTAPI");
			SalesforceJsonConnection conn = new SalesforceJsonConnection(this.client, this.options);
			conn.setCallback(this);
			conn.setFields(new String[]
				{
					"/json/dataStreams", "/json"
				});
			conn.putHeader("nextPageUrl", "/json/nextPageUrl");
			conn.buildUrl(0, url.toString());
			conn.execute();
		}
		catch (ServiceException e)
		{
			this.finished = true;
			// Service Level Error
			if (this.session.getLogger() != null)
			{
				this.session.getLogger().log(2, LogSource.DATA_STREAMS, "Unable to determine whether the object supports CUD operations since data-streams objects couldn't be retrieved. This exception will usually be ignored and write capabilities for the objects will be disabled. Details: " + e.getMessage());
			}

			if (Errors.isFatal(e) || ErrorHandling.getThrowMode(this.session) == ThrowMode.All)
			{
				e.setIgnorable(false);
				throw e;
			}
		}
	}

	@Override
	public List<JsonObject> getRows() throws Exception
	{
		return null;
	}

	private boolean isSystemModstamp(String recordModifiedFieldName)
	{
		return StringHelper.equalsIgnoreCase(recordModifiedFieldName, "SystemModstamp");
	}
	private String stripIdSuffix(String dataSourceName)
	{
		dataSourceName = StringHelper.replaceAll(dataSourceName, "_[a-fA-F0-9]{8}_[a-fA-F0-9]{4}_[a-fA-F0-9]{4}_[a-fA-F0-9]{4}_[a-fA-F0-9]{12}$", "");
		return dataSourceName;
	}
	
	private String extractObjectName(String dataSourceName, String objectName)
	{
		objectName = StringHelper.replace(objectName, dataSourceName, "");

		if (StringHelper.startsWith(objectName, "_", false))
		{
			objectName = objectName.substring(1);
		}

		objectName = objectName.substring(0, objectName.lastIndexOf("_"));
		return objectName;
	}
}
