/*
 * Wraps an EncoderCore and turns its checked ParseException into a RuntimeParseException on each
 * setter and on encode and finish. The constructor applies the defaults while the engine's
 * initialized flag is set, then clears the flag.
 */
package FennoTia;

public class BufferedEncoder implements EncoderOwner {
	private EncoderCore engine = null;
	private Mappings mappings = null;

	public BufferedEncoder() {
		this(null);
	}

	public BufferedEncoder(Mappings mappings) {
		this(mappings, null);
	}

	public BufferedEncoder(Mappings mappings, Object caller) {
		this.mappings = mappings;

		try {
			// The engine's second argument is the given caller, or this wrapper when no caller is
			// passed.
			engine = new EncoderCore(this, (caller == null) ? this : caller);
			// A ParseException from any default setter is swallowed, so the defaults after it are
			// not applied, but the flag is still cleared below.
			engine.initialized = true;
			engine.setVerbose(false);
			engine.setLevel(0);
			engine.setLimit(100);
			engine.setOffset(0);
			engine.setBufferSize(16);
			engine.setData(new byte[0]);
		} catch (ParseException e) {
			// ignore
		}

		engine.initialized = false;
	}

	public void setLevel(int level) {
		try {
			engine.setLevel(level);
		} catch (ParseException e) {
			throw new RuntimeParseException(e);
		}
	}

	public byte[] getResult() {
		return engine.getResult();
	}

	public void setBufferSize(int size) {
		try {
			engine.setBufferSize(size);
		} catch (ParseException e) {
			throw new RuntimeParseException(e);
		}
	}

	public String encode(String text) {
		try {
			return engine.encode(text);
		} catch (ParseException e) {
			throw new RuntimeParseException(e);
		}
	}

	public void finish() {
		try {
			engine.finish();
		} catch (ParseException e) {
			throw new RuntimeParseException(e);
		}
	}
}
