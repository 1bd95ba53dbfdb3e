package FennoTia;

/**
 * One page request of a loader: run() fetches the next page.
 */
public class PageRequest
{
	private final ModelLoader loader;

	public PageRequest(Metadata session, ModelLoader loader)
	{
		this.loader = loader;
	}

	public void run(boolean fetch) throws ModelException
	{
		if (fetch)
		{
			loader.fetchDataStreams();
		}
	}
}
