package FennoTia;

/**
 * Polls the status of a running query and hands each status to its listener.
 */
public interface StatusPoller {
	void setListener(QueryStatusListener listener);

	void start();

	void stop();
}
