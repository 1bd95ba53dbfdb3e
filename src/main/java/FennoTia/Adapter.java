package FennoTia;

/**
 * Takes in the body of a reply.
 */
public interface Adapter {
	void consume(byte[] body) throws ModelException;
}
