package FennoTia;

/**
 * Reads query rows over an HTTP JSON API in pages. readRows starts a new query with a POST when
 * the context has no next token, and otherwise fetches a later page of an existing query with a
 * GET. The page strategy is cached in the session scope, so every call in a session shares one
 * strategy.
 */
public class SqlQueryPager extends QueryExecutor{
	
	@Override
	protected void readRows(Statement statement, Context context) throws ModelException {
		// An empty or null next token means no query has been started yet.
		String nextToken = context.getNextToken();
		PageStrategy pStrategy = getPageStrategy();
		if (StringUtils.isNullOrEmpty(nextToken)) {
			runQuery(context.getConnectionProps(), pStrategy, statement);
		} else {
			fetchNextPage(pStrategy,statement,nextToken);
		}
	}
	
	private void runQuery(ConnectionProps connectionProps, PageStrategy pStrategy, Statement statement) throws ModelException {
		JsonWriter query;
		var connection = new SalesforceJsonConnection(session,requestOptions);
		connection.buildUrl(0, "/services/data/v66.0/ssot/query-sql");
		QueryResultListener qListener = new QueryResultListener(pStrategy,statement);
		connection.setCallback(qListener);
		// The response is read from the data array, and the named headers map JSON paths such as
		// the query id and row count.
		connection.setFields(new String[]{"/json/data","/json"});
		connection.putHeader("returnedRows","/json/returnedRows");
		connection.putHeader("queryId","/json/status/queryId");
		connection.putHeader("rowCount","/json/status/rowCount");
		connection.putHeader("completionStatus","/json/status/completionStatus");
		String dataspace = connectionProps.get(ObjectTypeNames.DATASPACE);
		// dataspace is sent only when it is set and is not "default", ignoring case.
		if (!StringUtils.isNullOrEmpty(dataspace) && !StringUtils.equalsIgnoreCase(dataspace,"default")) {
			connection.addRequestParam("dataspace",dataspace);
		}
		var workload = connectionProps.get(ObjectTypeNames.WORKLOAD_NAME);
		// A configured workload name wins; otherwise a fixed name is sent only when the QueryUtils
		// OEM check holds.
		if (!StringUtils.isNullOrEmpty(workload)) {
			connection.addRequestParam("workloadName",workload);
		} else if (QueryUtils.isPowerBiOem()) {
			connection.addRequestParam("workloadName","examplevendor-oem-powerbi");
		}
		query = new JsonWriter();
		query.put("/json/sql", QueryUtils.buildSql(settings,session,statement), ValueKind.STRING);
		String pageSize = settings.get("PageSize");
		// PageSize is sent as rowLimit only when it parses to a positive integer; an unset or
		// non-numeric value sends no limit.
		if (StringUtils.toInt(pageSize, -1) > 0) {
			query.put("/json/rowLimit",pageSize, ValueKind.NUMBER);
		}
		connection.setRequestBody(query.toString());
		connection.executePost();
	}

	private void fetchNextPage(PageStrategy pStrategy, Statement statement, String nextToken) throws ModelException {
		// The token must have exactly four |-separated parts. An empty id or any part that is
		// negative or unparsable (parsed as -1) is rejected with the same message.
		String parts[] = StringUtils.split(nextToken, "|");
		if (parts.length != 4) {
			throw SalesforceErrors.create("Invalid next token format. Expected format: <queryId>|<limit>|<offset>|<totalRows>");
		}
		String queryId = parts[0];
		int limit = StringUtils.parseInt(parts[1],-1);
		int offset = StringUtils.parseInt(parts[2],-1);
		int totalRows = StringUtils.parseInt(parts[3],-1);
		if (StringUtils.isNullOrEmpty(queryId) || limit < 0 || offset < 0 || totalRows < 0) {
			throw SalesforceErrors.create("Invalid next token format. Expected format: <queryId>|<limit>|<offset>|<totalRows>");
		}
		RowsResultListener listener = new RowsResultListener(statement);
		var connection = new SalesforceJsonConnection(session,requestOptions);
		connection.buildUrl(0, "/services/data/v66.0/ssot/query-sql/" + queryId + "/rows");
		connection.setCallback(listener);
		connection.setFields(new String[]{"/json/data","/json"});
		connection.putHeader("returnedRows","/json/returnedRows");
		// The rows endpoint returns at most limit rows starting at offset of the query identified
		// by queryId.
		connection.addRequestParam("rowLimit", StringUtils.valueOf(limit));
		connection.addRequestParam("offset", StringUtils.valueOf(offset));
		connection.executeGet();
		// A PagedQueryCursor is told how many rows came back. Any other strategy refetches the
		// shortfall here by recursion.
		if (pStrategy instanceof PagedQueryCursor) {
			pStrategy.onPageFetched(listener.getReturnedRows(),limit, offset);
		} else {
			int returnedRows = listener.getReturnedRows();
			// Example: limit 1000, offset 0, total 5000 and 400 rows returned give a follow-up
			// request with limit 600 and offset 400, built as a new token.
			if (returnedRows < limit) {
				limit = limit - returnedRows;
				offset = offset + returnedRows;
				if (offset < totalRows) {
					String nextLink = QueryUtils.buildCacheKey(queryId, limit, offset, totalRows);
					fetchNextPage(pStrategy, statement, nextLink);
				}
			}
		}
	}
	
	protected PageStrategy getPageStrategy() throws ModelException {
		String key = "p-strategy";
		// The strategy is stored under "p-strategy" in the session scope. On first use, a
		// PollingQueryResult provider gets a PollingPageStrategy, and any other provider,
		// including null, gets a PagedQueryCursor.
		Object pStrategy = OpNames.get(OpNames.getScope(session),key);
		if (pStrategy == null) {
			PageProvider provider = (PageProvider)session.get("pageprovider");
			if (provider instanceof PollingQueryResult) {
				pStrategy = new PollingPageStrategy(provider);
			} else {
				pStrategy = new PagedQueryCursor(session,provider);
			}
			OpNames.put(OpNames.getScope(session),key,pStrategy); 
		}
		return (PageStrategy)pStrategy;
	}
	
	
}
