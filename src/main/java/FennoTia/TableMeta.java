package FennoTia;

import java.util.Hashtable;

/**
 * Table metadata: a display name and free-form attributes.
 */
public class TableMeta
{
	private final String displayName;
	private final Hashtable attributes;

	public TableMeta(String displayName, Hashtable attributes)
	{
		this.displayName = displayName;
		this.attributes = attributes == null ? new Hashtable() : attributes;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public Hashtable getAttributes()
	{
		return attributes;
	}

	public String getAttribute(String key)
	{
		Object v = attributes.get(key);
		return v == null ? null : v.toString();
	}
}
