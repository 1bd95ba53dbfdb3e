/*
 * Sends written bytes through a BlockEncoder over a SinkOutputStream. A ChunkedEncoder built with
 * the given block size is wired back to this object, so each chunk it hands to accept is written
 * out as one block through the same encoder.
 */
package FennoTia;

import java.io.IOException;
import java.io.OutputStream;

class CompressingOutputStream extends EncodingOutputStream implements ByteSink {
	public CompressingOutputStream(OutputStream underlying, int blockSize, ByteSink sink) throws IOException {
		output = new SinkOutputStream(underlying, sink);
		ChunkedEncoder chunkEncoder = new ChunkedEncoder(blockSize);
		// Registering this object as the chunk sink routes every chunk the encoder produces into
		// accept below.
		chunkEncoder.setSink(this);

		encoder = new BlockEncoder(output, chunkEncoder);
		ready = true;
	}

	@Override
	protected void flushPending() throws IOException {
	}

	@Override
	public void write(byte[] src, int offset, int length) throws IOException {
		encoder.write(src, offset, length);
	}

	@Override
	protected void finish() throws IOException {

	}

	@Override
	public void accept(byte[] buffer, int offset, int length) {

		try {
			encoder.writeBlock(buffer, length);
		} catch (IOException e) {
			// accept declares no IOException, so a failed block write is rethrown wrapped in a
			// ParseException.
			throw new ParseException(e);
		}
	}
}
