/*
 * Stand-in for the commercial toolkit's encoder engine that BufferedEncoder drives.
 * It does the work for real: encode() deflates the UTF-8 text at the set level with
 * java.util.zip.Deflater, keeps the deflated bytes as the result and returns them Base64-encoded.
 */
package FennoTia;

import java.util.zip.Deflater;

class EncoderCore extends ComponentBase {
	private byte[] data = new byte[0];

	public EncoderCore(EncoderOwner events, Object sync) {
		super(events, sync);
	}

	public void setVerbose(boolean verbose) {
		put("Verbose", verbose);
	}

	public void setLevel(int level) throws JweException {
		if (level < 0 || level > 9)
			throw new JweException(201, "Invalid compression level: " + level + ".");
		put("Level", level);
	}

	public void setLimit(int limit) {
		put("Limit", limit);
	}

	public void setOffset(int offset) {
		put("Offset", offset);
	}

	public void setBufferSize(int size) {
		put("BufferSize", size);
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String encode(String text) throws JweException {
		Deflater deflater = new Deflater(getInt("Level"));
		deflater.setInput(StringUtils.getBytes(text));
		deflater.finish();
		ByteArrayBuilder out = new ByteArrayBuilder();
		byte[] buf = new byte[Math.max(getInt("BufferSize"), 1)];
		while (!deflater.finished())
			out.append(buf, 0, deflater.deflate(buf));
		deflater.end();
		data = out.toByteArray();
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public byte[] getResult() {
		return data;
	}

	public void finish() throws JweException {
		data = new byte[0];
	}
}
