/*
 * Fills a cached query result page by page while a background poller reports the progress of a
 * query running on the server. initStatus must be called first. It records the starting status,
 * picks a page size and registers the first pages. If the query is not done, it also starts a
 * poller that calls back into updateStatus and setFailure. updateStatus turns each rise in row
 * count into page cache keys. next() waits on the shared lock until rows arrive, the query is
 * done, a failure is recorded or the timeout passes.
 */
package FennoTia;

import java.util.Hashtable;

public class PollingQueryResult extends CachedQueryResult implements QueryStatusListener {
	private QueryStatus	resultStatus;
	private ModelException	    failure;
	private StatusPoller fetcher;
	private LineHandler			pageListener;
	private int					pageSize;
	private final long 			timeoutMillis;
	private final long			startedAt;
	/**
	 * Guards resultStatus and failure between the poller thread and the reading thread; next()
	 * waits on it and updateStatus signals it.
	 */
	private final Object		lock = new Object();

	/**
	 * Creates a new result for the given statement; the timeout is taken from the statement.
	 */
	public PollingQueryResult(Metadata connection, QueryStatement statement, Metadata metadata, Hashtable facetTypes, ResultOwner owner, ResultEqualizer equalizer,
			Object callback, int rowsPerPage) throws ModelException {
		super(connection, statement, metadata, facetTypes, owner, equalizer, callback, rowsPerPage);
		this.statement	 = statement;
		this.pageListener = (LineHandler) callback;
		startedAt = System.currentTimeMillis();
		timeoutMillis = QueryUtils.getTimeoutMillis(statement);
	}

	public void initStatus(QueryStatusInfo status) throws ModelException {
		// Only the first call has effect; once a status exists, later calls are ignored.
		if (resultStatus == null) {
			final int processedRows = status.getProcessedRows();
			final int rowCount = status.getRowCount();
			final boolean done = status.isDone();
			final String queryId = status.getQueryId();
			// The starting status uses processedRows as its row count, so the updateStatus call
			// two lines below registers pages for the rows from processedRows up to rowCount.
			resultStatus = new QueryStatus(processedRows, done, queryId);
			pageSize = pageSizeFor(processedRows);
			updateStatus(new QueryStatus(rowCount, done, queryId));
			if (!done) {
				// An empty query id records a failure, which the next read throws.
				if (StringUtils.isNullOrEmpty(queryId)) {
					setFailure(SalesforceErrors.dataSourceMessage("QueryId is null or empty. The query was not created successfully."));
				}
				if (fetcher == null) { fetcher = new QueryStatusPoller(connection, queryId, startedAt, timeoutMillis); }
				fetcher.setListener(this);
				fetcher.start();
			}
		}
	}

	@Override
	public void updateStatus(QueryStatus newStatus) throws ModelException {
		synchronized (lock) {
			// Once a failure is recorded, any later status update throws it instead of adding
			// pages.
			if (failure != null) { throw failure; }
			final int currentRows = resultStatus.getRowCount();
			final int totalRows   = newStatus.getRowCount();
			if (totalRows > currentRows) {
				final int rowDiff = totalRows - currentRows;
				final int offset = currentRows;
				// For example, with currentRows 0, totalRows 2500 and pageSize 1000, this adds
				// keys for 1000 rows at offset 0, 1000 rows at 1000 and 500 rows at 2000.
				for (int idx = 0; idx < rowDiff; idx += pageSize) {
					final int fetchSize = Math.min(pageSize, rowDiff - idx);
					final String cacheKey = QueryUtils.buildCacheKey(newStatus.getQueryId(), fetchSize, offset + idx, totalRows);
					addPage(cacheKey);
				}
			}
			resultStatus = newStatus;
			// Wakes any reader blocked in next() so that it sees the new pages.
			ThreadUtils.signalAll(lock);
		}
	}

	@Override
	public void setFailure(ModelException ex) {
		synchronized (lock) {
			failure = ex;
			cancelFetch();
		}
	}

	@Override
	public boolean next() throws Exception {
		while (true) {
			checkFailure();
			// Rows already cached are returned before the done status or the lock is consulted.
			if (super.next()) { return true; }
			// After the query is done, one more read picks up pages that were added between the
			// previous read and the done check.
			if (isDone()) { return super.next(); }
			// The wait lasts at most 100 ms before the loop checks again, so failures and the
			// timeout are noticed even without a signal.
			synchronized (lock) { ThreadUtils.waitFor(lock, 100); }
		}
	}

	@Override
	public void addPage(String key) {
		super.addPage(key);
		if (pageListener != null) {
			// A listener error becomes the result's failure instead of being thrown from addPage.
			try { pageListener.handleLine(key); } catch (ModelException ex) { setFailure(ex); }
		}
	}

	/**
	 * Returns the page size used when fetching, based on the number of processed rows.
	 */
	public static int pageSizeFor(int total) {
		if (total < 0) { throw new IllegalArgumentException("Status was not retrieved correctly. Processed rows is negative."); }
		if (total == 0) { return 1000; }
		if (total <= 10) { return total; }
		// Rounds down to a power of ten, for example 0 gives 1000, 7 gives 7, 10 gives 10, 11
		// gives 10, 999 gives 100 and 2500 gives 1000.
		return (int)Math.pow(10, (int)Math.log10(total));
	}

	/**
	 * Throws the recorded failure, or the timeout exception if the query has run too long.
	 *
	 * @throws ModelException
	 *             if the query has failed or timed out
	 */
	private void checkFailure() throws ModelException {
		if (failure != null) { throw failure; }
		// On timeout the poller is stopped before the exception propagates.
		try { QueryUtils.checkTimeout(startedAt, timeoutMillis); } catch (ModelException timeoutException) {
			cancelFetch();
			throw timeoutException;
		}
	}

	/**
	 * Checks the status of the result.
	 * @return true if the result is done.
	 */
	public boolean isDone() {
		// Called before initStatus, this records a failure and reports the result as not done.
		if (resultStatus == null) { setFailure(SalesforceErrors.dataSourceMessage("Query status is not initialized. The query status was not initialized successfully.")); }
		return resultStatus != null && resultStatus.isDone();
	}

	/**
	 * Stops the status poller.
	 */
	private void cancelFetch() {
		if (fetcher != null) {
			try {
				fetcher.stop();
			} catch (Exception e) {
			} finally {
				// Errors from stopping are ignored and the reference is dropped either way, so
				// later calls do nothing.
				fetcher = null;
			}
		}
	}

	@Override
	public void close() throws Exception {
		synchronized (closeLock) {
			// Polling stops before the cached result is closed.
			cancelFetch();
			super.close();
		}
	}
}
