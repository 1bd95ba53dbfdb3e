package FennoTia;

/**
 * Receives each record of a reply, in a Metadata whose getRecord() holds it.
 */
public interface RecordListener {
	void onRecord(Metadata m) throws ModelException;
}
