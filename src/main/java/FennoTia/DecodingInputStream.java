package FennoTia;

import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * An input stream that inflates (zlib format) what it reads: the reverse of EncodingOutputStream.
 */
class DecodingInputStream extends InflaterInputStream {
	public DecodingInputStream(InputStream in) {
		super(in);
	}
}
