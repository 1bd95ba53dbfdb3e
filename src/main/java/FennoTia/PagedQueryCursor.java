/*
 * Drives page-by-page retrieval of a query result by turning row ranges into cache keys handed to
 * a PageProvider, and also to the provider's LineHandler when the provider is a CachedQueryResult.
 * onResult handles the first status and starts a QueryStatusPoller if the query is still running;
 * the poller reports back through updateStatus and setFailure. onPageFetched advances past each
 * returned page. When no new rows exist yet, fetchUntil spins on the shared status until rows
 * appear, the query finishes, an error arrives or the timeout hits.
 */
package FennoTia;

public class PagedQueryCursor implements PageStrategy, QueryStatusListener {
  private final Metadata context;
  private final PageProvider callback;
  private final long startMillis;
  private final int pageSize;
  private final long timeoutMillis;
  /**
   * Volatile so that the loop in fetchUntil sees values written by updateStatus and setFailure.
   */
  private volatile QueryStatus status;
  private volatile ModelException error;
  private StatusPoller statusPoller;
  private LineHandler listener;

  public PagedQueryCursor(Metadata context, PageProvider callback) throws ModelException {
    this.context = context;
    this.callback = callback;
    this.startMillis = System.currentTimeMillis();

    ConnectionProps props = (ConnectionProps) context.get("connection");
    this.timeoutMillis = QueryUtils.getTimeoutMillis(props);
    // -1, the default when PageSize is unset, selects the growing page size in computeFetchSize.
    this.pageSize = StringUtils.toInt(props.get("PageSize"), -1);
    if (callback instanceof CachedQueryResult)
      this.listener = (LineHandler) ((CachedQueryResult) callback).callback;
  }

  @Override
  public void onResult(QueryStatusInfo result) throws ModelException {
    // Polling is set up before status is assigned here, and startPolling assigns the same status
    // itself.
    if (!result.isDone())
      startPolling(result);

    this.status = new QueryStatus(result.getRowCount(), result.isDone(), result.getQueryId());
    int count = result.getRowCount();
    int offset = result.getProcessedRows();
    // Rows already counted beyond the processed offset are requested at once; otherwise the cursor
    // waits for more rows.
    if (offset < count) {
      int size = computeFetchSize(offset);
      this.writeRange(result.getQueryId(), size, offset, count);
    } else
      this.fetchUntil(result.getQueryId(), offset);

    this.throwIfError();
  }

  @Override
  public void onPageFetched(int returnedRows, int limit, int offset) throws ModelException {
    this.ensureStatus();

    int nextOffset = offset + returnedRows;
    int count = this.status.getRowCount();
    // Sizing uses the rows just returned, so pages grow. Example: with no PageSize, 600 returned
    // rows give max(1200, 1000) = 1200.
    int size = computeFetchSize(returnedRows);
    if (nextOffset < count)
      this.writeRange(this.status.getQueryId(), size, nextOffset, count);
    else
      this.fetchUntil(this.status.getQueryId(), nextOffset);

    this.throwIfError();
  }

  @Override
  public void updateStatus(QueryStatus status) {
    this.status = status;
  }

  @Override
  public void setFailure(ModelException error) {
    this.error = error;
    this.statusPoller.stop();
  }

  private void ensureStatus() throws ModelException {
    if (status == null)
      throw ErrorFactory.create("Current status is null. The query was not created successfully.");
  }

  private void startPolling(QueryStatusInfo result) throws ModelException {
    // The poller is created once and reused; later calls only reattach the listener and start it
    // again.
    if (this.statusPoller == null) {
      this.statusPoller = new QueryStatusPoller(context, result.getQueryId(), startMillis, timeoutMillis);
    }

    this.status = new QueryStatus(result.getRowCount(), result.isDone(), result.getQueryId());
    this.statusPoller.setListener(this);
    this.statusPoller.start();
  }

  private void writeRange(String cursor, int pageSize, int offset, int count) throws ModelException {
    this.write(QueryUtils.buildCacheKey(cursor, pageSize, offset, count));
  }

  private int computeFetchSize(int offset) {
    // Example with PageSize unset: 800 gives 1600, and 100 gives the minimum of 1000.
    return pageSize > -1 ? pageSize : Math.max(offset * 2, 1000);
  }

  // Waits until enough rows are available, the query completes or an error is reported.
  private void fetchUntil(String cursor, int offset) throws ModelException {
    // The loop does not sleep; it re-reads status on each pass and checks the timeout on each
    // pass.
    while (!this.status.isDone()) {
      // Returns quietly so that the caller's throwIfError reports the failure.
      if (error != null)
        return;
      QueryUtils.checkTimeout(startMillis, timeoutMillis);

      int count = this.status.getRowCount();
      if (offset < count) {
        int size = computeFetchSize(offset);
        this.write(QueryUtils.buildCacheKey(cursor, size, offset, count));
        return;
      }
    }
    // Once the query is done, any rows still left past offset are written as one final range.
    if (offset < this.status.getRowCount())
      this.writeRange(cursor, computeFetchSize(offset), offset, this.status.getRowCount());
  }

  private void throwIfError() throws ModelException {
    if (error != null)
      throw error;
  }

  private void write(String key) throws ModelException {
    this.callback.addPage(key);
      // The callback always receives the key first; the listener is optional.
      if (this.listener != null)
          this.listener.handleLine(key);
  }
}
