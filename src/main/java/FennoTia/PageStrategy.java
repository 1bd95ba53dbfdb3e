package FennoTia;

/**
 * What SqlQueryPager tells about a query: its first reply (onResult) and each page fetched by next token.
 */
public interface PageStrategy {
	void onResult(QueryStatusInfo info) throws ModelException;

	void onPageFetched(int returnedRows, int limit, int offset) throws ModelException;
}
