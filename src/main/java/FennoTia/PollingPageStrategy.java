package FennoTia;

/**
 * The page strategy of a PollingQueryResult: the first reply starts its status; fetched pages need nothing.
 */
public class PollingPageStrategy implements PageStrategy {
	private final PageProvider provider;

	public PollingPageStrategy(PageProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onResult(QueryStatusInfo info) throws ModelException {
		((PollingQueryResult) provider).initStatus(info);
	}

	@Override
	public void onPageFetched(int returnedRows, int limit, int offset) {
	}
}
