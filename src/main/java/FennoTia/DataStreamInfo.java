package FennoTia;

/**
 * An ingest-API data stream: its source (connector), object, procedure, refresh mode, category and
 * event/modified field names.
 */
public class DataStreamInfo
{
	private final String source;
	private final String object;
	private final String procedure;
	private final String refreshMode;
	private final String category;

	public DataStreamInfo(String source, String object, String procedure, String refreshMode, String category, String eventField, String modifiedField)
	{
		this.source = source;
		this.object = object;
		this.procedure = procedure;
		this.refreshMode = refreshMode;
		this.category = category;
	}

	public String getSource() { return source; }

	public String getObject() { return object; }

	public String getProcedure() { return procedure; }

	public String getRefreshMode() { return refreshMode; }

	public String getCategory() { return category; }
}
