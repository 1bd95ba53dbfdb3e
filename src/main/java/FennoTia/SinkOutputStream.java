package FennoTia;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes each byte range to the stream and hands it to the sink too.
 */
class SinkOutputStream extends FilterOutputStream {
	private ByteSink sink;

	public SinkOutputStream(OutputStream out, ByteSink sink) {
		super(out);
		this.sink = sink;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		try {
			sink.update(b, off, len);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
