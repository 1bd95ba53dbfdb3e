package FennoTia;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that deflates (zlib format) what is written to it.
 */
class EncodingOutputStream extends OutputStream implements ByteConsumer {
	protected OutputStream output;
	protected BlockEncoder encoder;
	protected boolean ready;

	protected EncodingOutputStream() {
	}

	public EncodingOutputStream(OutputStream out) {
		output = out;
		ChunkedEncoder chunkEncoder = new ChunkedEncoder(16);
		chunkEncoder.setSink(this);

		encoder = new BlockEncoder(output, chunkEncoder);
		ready = true;
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void write(byte[] src, int offset, int length) throws IOException {
		encoder.write(src, offset, length);
	}

	@Override
	public void accept(byte[] buffer, int offset, int length) {
		try {
			encoder.writeBlock(buffer, length);
		} catch (IOException e) {
			throw new ParseException(e);
		}
	}

	protected void flushPending() throws IOException {
	}

	protected void finish() throws IOException {
	}

	@Override
	public void close() throws IOException {
		if (ready) {
			flushPending();
			encoder.finish();
			finish();
			output.close();
		}
	}
}
