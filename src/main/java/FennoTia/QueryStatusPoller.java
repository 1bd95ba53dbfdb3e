package FennoTia;

/**
 * Polls GET /services/data/v66.0/ssot/query-sql/{id} about once a second on a daemon thread and hands each
 * status to its listener; it ends when the query is done, on an error or timeout (handed on as a failure), or on stop().
 */
public class QueryStatusPoller implements StatusPoller, Runnable {
	private final Metadata context;
	private final String queryId;
	private final long startMillis;
	private final long timeoutMillis;
	private final Object lock = new Object();
	private QueryStatusListener listener;
	private volatile boolean running;
	private Thread thread;

	public QueryStatusPoller(Metadata context, String queryId, long startMillis, long timeoutMillis) {
		this.context = context;
		this.queryId = queryId;
		this.startMillis = startMillis;
		this.timeoutMillis = timeoutMillis;
	}

	@Override
	public void setListener(QueryStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public synchronized void start() {
		if (thread != null)
			return;
		running = true;
		thread = new Thread(this, "QueryStatusPoller-" + queryId);
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void stop() {
		running = false;
		synchronized (lock) {
			ThreadUtils.signalAll(lock);
		}
	}

	@Override
	public void run() {
		try {
			while (running) {
				synchronized (lock) {
					ThreadUtils.waitFor(lock, 1000);
				}
				if (!running)
					return;
				QueryUtils.checkTimeout(startMillis, timeoutMillis);
				QueryStatus status = poll();
				listener.updateStatus(status);
				if (status.isDone())
					return;
			}
		} catch (Exception e) {
			if (running)
				listener.setFailure(Errors.wrap(e));
		}
	}

	private QueryStatus poll() throws ModelException {
		SalesforceJsonConnection connection = new SalesforceJsonConnection(context, context.getRecord());
		connection.buildUrl(0, "/services/data/v66.0/ssot/query-sql/" + queryId);
		connection.setFields("/json");
		JsonObject reply = connection.query("get").get(0);
		return new QueryStatus(reply.getInt("rowCount"), StringUtils.isEqual(reply.getString("completionStatus"), "Finished"), queryId);
	}
}
