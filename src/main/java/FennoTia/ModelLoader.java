package FennoTia;

import java.util.List;

/**
 * Loads model metadata from the service page by page: load() takes the request context (its Metadata
 * holds the connection) and the session record (its OAuthAccessToken), then runs fetchPages.
 */
public abstract class ModelLoader
{
	protected Metadata session;
	protected Metadata client;
	protected JsonObject options;
	protected boolean directMode = false;

	public void load(Context context, JsonObject options) throws ModelException
	{
		this.client = context.getMetadata();
		this.session = context.getMetadata();
		this.options = options;
		fetchPages(null, context);
	}

	protected abstract void fetchPages(Statement stmt, Context context) throws ModelException;

	public abstract void fetchDataStreams() throws ModelException;

	public abstract List<JsonObject> getRows() throws Exception;
}
