package FennoTia;

/**
 * Wraps an EncryptionEngine set up with fixed defaults (3DES, SHA-256 hashing, binary output,
 * empty password and init vector) and forwards its four field callbacks to an optional listener.
 */
public class TripleDesEncryptionHandler implements EncryptionCallbacks {
	private EncryptionEngine cipher = null;
	
	private EncryptionListener listener = null;
		
	public TripleDesEncryptionHandler() {
		this(null);
	}
	
	public TripleDesEncryptionHandler(EncryptionListener listener) {
		this(listener, null);
	}
	
	public TripleDesEncryptionHandler(EncryptionListener listener, Object owner) {
		super();
		this.listener = listener;
		try {
			// The engine is given the owner, or this handler when no owner is passed. The setters
			// run while initialized is true, and it is set back to false afterwards.
			cipher = new EncryptionEngine(this, owner != null ? owner : this);
			cipher.initialized = true;
			cipher.setUseHex(false);
			cipher.setAlgorithm("3DES");
			cipher.setHashAlgorithm("sha256");
			cipher.setDigestAlgorithm("sha-256");
			cipher.setKeyPassword("");
			cipher.setOutputFormat(0);
			cipher.setInitVector("");
		} catch (JweException e) {}
		cipher.initialized = false;

	}
	
	/**
	 * Reads one engine property and rethrows its checked exception as a RuntimeParseException.
	 */
	public String config(String setting) {
		try {
			return cipher.getConfigProperty(setting);
		} catch (JweException e) {
			throw new RuntimeParseException(e);
		}
	}
	
	@Override
	public void onFieldValue(String fieldName, String value) {
		// Each callback does nothing when no listener was given.
		if (listener != null) listener.onFieldValue(fieldName, value);
	}
	@Override
	public void onEncryptedField(String fieldName, String value, String fieldPath, String extra) {
		if (listener != null) listener.onEncryptedField(fieldName, value, fieldPath,extra);
	}
	
	@Override
	public void onBinaryField(String fieldName, String value, String fieldPath,
			byte[] data) {
		if (listener != null) listener.onBinaryField(fieldName, value, fieldPath,data);		
	}

	@Override
	public void onArrayField(String fieldName, String[] values, String fieldPath,
			boolean[] flags) {
		if (listener != null) listener.onArrayField(fieldName, values, fieldPath,flags);		
	}



}
