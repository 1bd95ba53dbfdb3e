package FennoTia;

/**
 * Wraps a ZipArchiveEngine configured with fixed defaults and forwards its seven callbacks to an
 * optional listener, so callers subscribe through one ZipArchiveListener. The constructor chain
 * always ends in the three-argument form, which builds and configures the engine; config reads
 * engine properties afterwards.
 */
public class ZipArchiveWriter implements ZipArchiveCallbacks {
	
	private ZipArchiveEngine zipWriter = null;
	
	private ZipArchiveListener listener = null;
	
	public ZipArchiveWriter() {
		this(null);
	}
	
	public ZipArchiveWriter(ZipArchiveListener listener) {
		this(listener,null);
	}
		
	public ZipArchiveWriter(ZipArchiveListener listener, Object owner) {
		super();
		this.listener = listener;
		try {
			// The engine is given the owner, or this writer when no owner is passed. initialized
			// is true while the defaults are applied: no overwrite, no directories, level 0, zip
			// type, encryption and signing off, empty password and key.
			zipWriter = new ZipArchiveEngine(this,owner != null ? owner : this);
			zipWriter.initialized = true;
			zipWriter.setOverwrite(false);
			zipWriter.setIncludeDirectories(false);
			zipWriter.setCompressionLevel(0);
			zipWriter.setPreserveTimestamps(false);
			zipWriter.setArchiveType("zip");
			zipWriter.setEncrypted(false);
			zipWriter.setEncryptionAlgorithm("AES128");
			zipWriter.setPassword("");
			zipWriter.setPasswordBytes(new byte[0]);
			zipWriter.setKeyName("");
			zipWriter.setKeyBytes(new byte[0]);
			zipWriter.setSigned(false);
			zipWriter.setHashAlgorithm("SHA256");
		} catch (JweException e) {
			throw new RuntimeParseException(e);
		}
		// Setting initialized back to false marks the end of default configuration.
		zipWriter.initialized = false;
		
	}
	/**
	 * Reads one engine property and rethrows its checked exception as a RuntimeParseException.
	 */
	public String config(String setting) {
		try {
			return zipWriter.getConfigProperty(setting);
		} catch (JweException e) {
			throw new RuntimeParseException(e);
		}
	}
	@Override
	public void onStatus(int code, String message) {
		// Each forwarding method drops the event when no listener was given.
		if (listener != null) listener.onStatus(code, message);
	}
	@Override
	public void onEntryArray(String name, String path, String value,
			String[] values) {
		if (listener != null) listener.onEntryArray(name, path, value,values);
	}
	@Override
	public void onBlock(long position, int offset, int length,
			boolean[] flags) {
		if (listener != null) listener.onBlock(position, offset, length,flags);
	}
	@Override
	public void onEntry(String name, String path, String value) {
		if (listener != null) listener.onEntry(name, path, value);
	}
	@Override
	public void onEntryDetail(String name, String path,
			String value, String detail) {
		if (listener != null) listener.onEntryDetail(name, path, value,detail);
	}
	@Override
	public void onComment(String comment) {
		if (listener != null) listener.onComment(comment);
	}
	@Override
	public void onEntryCount(String name, String path, int count) {
		if (listener != null) listener.onEntryCount(name, path, count);
	}
	
}
