package FennoTia;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the source in chunks. read returns -2 when it reaches the delimiter, skipping the
 * delimiter bytes, and -1 at the end of the source.
 */
class DelimitedInputStream extends InputStream {

	private InputStream source;
	private boolean sourceOpen = true;
	private byte[] delimiter;

	private int chunkSize = 20000;
	private int totalRead = 0;
	// The current position in the buffer.
	private int pos = 0;
	// The position of the next delimiter we need to detect.
	private int nextDelimiterPos = 20001;
	// The highest point to which we can safely read -- if the stream is still open
	// past this point, the pos of the next delimiter may change.
	private int safeLimit = 0;
	// The highest valid point in the buffer.
	private int bufferEnd = 0;
	private byte[] buffer = new byte[chunkSize];
	IOException error = null;

	private boolean delimiterFound = false;
	private boolean checkTerminator = false;

	DelimitedInputStream(InputStream source, byte[] delimiter) {
		this.source = source;
		this.delimiter = delimiter;
	}

	// Finds the next delimiter from pos on. When checkTerminator is set, a match
	// counts only if it is followed by '-', CR, LF, space or tab.
	private void findNextDelimiter() {

		// Matches starting beyond this point could be cut off by bufferEnd. For example, bufferEnd
		// 100 with a 4-byte delimiter gives safeLimit 97, so reads stop there until more data
		// arrives.
		safeLimit = bufferEnd - delimiter.length + 1;

		int delimPos = pos;
		while (true) {
			delimPos = ByteArrayBuilder.indexOf(buffer, delimiter, delimPos, bufferEnd);
			// A match is accepted unchecked when its terminator byte is not buffered yet, that is,
			// when it ends exactly at bufferEnd.
			if (checkTerminator && delimPos != -1 && bufferEnd > delimPos + delimiter.length) {
				byte nextTerminator = buffer[delimPos + delimiter.length];
				if (nextTerminator == '-' || nextTerminator == '\r' || nextTerminator == '\n' || nextTerminator == ' '
						|| nextTerminator == '\t')
					break;

				// Rejected match: search again after it.
				delimPos += delimiter.length;
			} else
				break;
		}

		// No match sets the position to bufferEnd + 1, which pos never reaches in the current
		// buffer.
		if (delimPos != -1)
			nextDelimiterPos = delimPos;
		else
			nextDelimiterPos = bufferEnd + 1;
	}

	public void setCheckTerminator(boolean enabled) {
		checkTerminator = enabled;
	}

	public void setDelimiter(byte[] newDelimiter) {
		delimiterFound = false;
		this.delimiter = newDelimiter;
		// We may need more data to find the delimiter.
		if (pos + delimiter.length > bufferEnd)
			fillBuffer();
		findNextDelimiter();
	}

	// Moves the unread data to the start of the buffer and fills the rest from the source.
	private void fillBuffer() {
		// Shift the existing data left within the buffer.
		int len = bufferEnd - pos;
		System.arraycopy(buffer, pos, buffer, 0, len);
		safeLimit -= pos;
		pos = 0;

		// Read in the next bit of data from the source.
		try {
			int numRead = source.read(buffer, len, chunkSize - len);
			sourceOpen = numRead != -1;
			if (!sourceOpen)
				numRead = 0;
			bufferEnd = len + numRead;
			totalRead += numRead;
		} catch (IOException e) {
			// The error is kept and thrown by the next read call.
			error = e;
		}
	}

	// Replace the buffer with one of the given size.
	private void growBuffer(int newSize) {
		// Shift the existing data left within the buffer.
		int len = bufferEnd - pos;
		byte[] oldBuffer = buffer;
		chunkSize = newSize;
		buffer = new byte[newSize];

		System.arraycopy(oldBuffer, pos, buffer, 0, len);
		pos = 0;

		// Read in the next bit of data from the source.
		try {
			int numRead = source.read(buffer, len, newSize - len);
			sourceOpen = numRead != -1;
			if (!sourceOpen)
				numRead = 0;
			bufferEnd = len + numRead;
			totalRead += numRead;
		} catch (IOException e) {
			error = e;
		}
	}

	@Override
	public int read() throws IOException {

		if (error != null)
			throw error;

		// Once the source has ended, the remaining bytes are returned without delimiter checks.
		if (!sourceOpen) {
			return (pos < bufferEnd ? buffer[pos++] & 0xFF : -1);
		}

		// The next delimiter is at the current position, signal the end.
		if (pos == nextDelimiterPos) {
			pos += delimiter.length;
			findNextDelimiter();
			delimiterFound = true;
			// -2 is outside the InputStream contract. Loops reading while the result is >= 0 stop
			// on it as on -1.
			return -2;
		}

		// We want to read into but not past safeLimit while the source is still open.
		// If we're at safeLimit, fill in the buffer more.
		if (pos >= safeLimit) {
			fillBuffer();
			// Update the nextDelimiterPos.
			findNextDelimiter();
			return read();
		}

		return buffer[pos++] & 0xFF;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {

		if (error != null)
			throw error;

		if (!sourceOpen) {
			int trueLen = (len < bufferEnd - pos ? len : bufferEnd - pos);
			if (trueLen == 0)
				return -1;
			System.arraycopy(buffer, pos, b, off, trueLen);
			pos += trueLen;
			return trueLen;
		}

		// The next delimiter is at the current position, signal the end.
		if (pos == nextDelimiterPos) {
			pos += delimiter.length;
			findNextDelimiter();
			delimiterFound = true;
			return -2;
		}

		// The copy stops just before the delimiter, so the next call returns -2.
		if (pos + len >= nextDelimiterPos && nextDelimiterPos < bufferEnd) {
			int trueLen = nextDelimiterPos - pos;
			System.arraycopy(buffer, pos, b, off, trueLen);
			pos = nextDelimiterPos;
			return trueLen;
		}

		// The request and a delimiter do not fit in the buffered data.
		// Resize the buffer if so.
		if ((pos + len + delimiter.length) > bufferEnd) {
			// The new size fits the request plus a whole delimiter, so a delimiter at its end can
			// still be matched.
			growBuffer(len + delimiter.length);
			// Update the nextDelimiterPos.
			findNextDelimiter();
			return read(b, off, len);
		} else if (pos + len > safeLimit) {
			fillBuffer();
			// Update the nextDelimiterPos.
			findNextDelimiter();
			return read(b, off, len);
		}

		System.arraycopy(buffer, pos, b, off, len);
		pos += len;
		return len;
	}

	public String readAsString(TextEncoding charset) throws ParseException {
		byte[] chunk = new byte[20000];
		ByteArrayBuilder stream = new ByteArrayBuilder();

		try {
			int numRead;
			while ((numRead = read(chunk)) >= 0) {
				stream.append(chunk, 0, numRead);
			}
			return charset.decode(stream.toByteArray());
		} catch (IOException e) {
			throw new ParseException(e);
		}
	}

	public byte[] readRemaining() throws ParseException {
		byte[] chunk = new byte[20000];
		ByteArrayBuilder stream = new ByteArrayBuilder();

		try {
			int numRead;
			while ((numRead = read(chunk)) >= 0) {
				stream.append(chunk, 0, numRead);
			}
			return stream.toByteArray();
		} catch (IOException e) {
			throw new ParseException(e);
		}
	}

	long getPosition() {
		// Bytes handed out or skipped so far. For example, totalRead 50000, bufferEnd 300 and pos
		// 100 give 49800.
		return totalRead - (bufferEnd - pos);
	}

	long getTotalRead() {
		return totalRead;
	}

	boolean reachedDelimiter() throws ParseException {
		byte[] chunk = new byte[20000];
		int numRead;
		try {
			while ((numRead = read(chunk)) >= 0) {
			}
		} catch (IOException e) {
			throw new ParseException(305, "Could not read file.");
		}

		// -2 means reading stopped at a delimiter. -1 means the source ended without one.
		return numRead == -2;
	}

	@Override
	public void close() throws IOException {
		source.close();
	}
}
