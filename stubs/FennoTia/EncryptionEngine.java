// Stands in for the 3DES encryption engine of the commercial component toolkit: it only holds its settings
// (its configuration entry is the one member the wrapper calls).
package FennoTia;

public class EncryptionEngine extends ComponentBase {
	public EncryptionEngine(EncryptionCallbacks events, Object owner) {
		super(events, owner);
	}

	public void setUseHex(boolean v) { put("UseHex", v); }
	public void setAlgorithm(String v) { put("Algorithm", v); }
	public void setHashAlgorithm(String v) { put("HashAlgorithm", v); }
	public void setDigestAlgorithm(String v) { put("DigestAlgorithm", v); }
	public void setKeyPassword(String v) { put("KeyPassword", v); }
	public void setOutputFormat(int v) { put("OutputFormat", v); }
	public void setInitVector(String v) { put("InitVector", v); }
}
