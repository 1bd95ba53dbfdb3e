package FennoTia;

/**
 * Sees each reply: its status, its bytes and the error built from it (null on success), and its text.
 */
public interface ResponseHandler {
	void checkResponse(int code, byte[] response, ModelException exception) throws ModelException;

	void onText(String s);
}
