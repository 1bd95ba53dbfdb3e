package FennoTia;

/**
 * Receives the status a StatusPoller reads, or the error that ended the polling.
 */
public interface QueryStatusListener {
	void updateStatus(QueryStatus status) throws ModelException;

	void setFailure(ModelException error);
}
