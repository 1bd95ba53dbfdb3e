package FennoTia;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Turns bytes into text in a charset (UTF-8 unless set).
 */
class TextEncoding {

	private Charset charset = StandardCharsets.UTF_8;

	public String decode(byte[] b) {
		return new String(b, charset);
	}
}
