// Stands in for the zip archive engine of the commercial component toolkit: it only holds its settings
// (its configuration entry is the one member the wrapper calls).
package FennoTia;

public class ZipArchiveEngine extends ComponentBase {
	public ZipArchiveEngine(ZipArchiveCallbacks events, Object owner) {
		super(events, owner);
	}

	public void setOverwrite(boolean v) { put("Overwrite", v); }
	public void setIncludeDirectories(boolean v) { put("IncludeDirectories", v); }
	public void setCompressionLevel(int v) { put("CompressionLevel", v); }
	public void setPreserveTimestamps(boolean v) { put("PreserveTimestamps", v); }
	public void setArchiveType(String v) { put("ArchiveType", v); }
	public void setEncrypted(boolean v) { put("Encrypted", v); }
	public void setEncryptionAlgorithm(String v) { put("EncryptionAlgorithm", v); }
	public void setPasswordBytes(byte[] v) { put("PasswordBytes", v); }
	public void setKeyName(String v) { put("KeyName", v); }
	public void setKeyBytes(byte[] v) { put("KeyBytes", v); }
	public void setSigned(boolean v) { put("Signed", v); }
	public void setHashAlgorithm(String v) { put("HashAlgorithm", v); }
}
