package FennoTia;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>Exposes an appendable byte buffer as an <code>InputStream</code>.</p>
 * 
 * <p>New data may be appended at any time. Bytes already read can be dropped with {@link #compact()}.</p> 
 */
class ByteBufferInputStream extends InputStream {

  /**
   * Buffer for storing unprocessed bytes.
   */
  private ByteArrayBuilder buffer = new ByteArrayBuilder();

  /**
   * Current position in buffer.
   */
  private int position = -1;
  
  /**
   * Instantiates a new input stream.
   */
  public ByteBufferInputStream() {
    super();    
  }
  
  /**
   * Append data to the end of the buffer. All existing data is preserved.
   */
  public void append(byte arr[]) {
    buffer.append(arr);
  }
  
  /**
   * Append data to the end of the buffer. All existing data is preserved.
   */
  public void appendRange(byte arr[], int offset, int length) {
    buffer.appendRange(arr, offset, length);
  }
  
  /**
   * Drops the bytes read so far from the buffer and resets the position.
   */
  public void compact() {
    // position is the index of the last byte read, so position + 1 bytes are dropped. For example,
    // after reading 3 bytes position is 2 and remove(0, 3) runs.
    if (this.position >= 0 && buffer.length() > 0) {
      buffer.remove(0, this.position + 1);
      this.position = -1;
    }
  }
  
  /**
   * Reads the next byte of data from the underlying buffer.
   */
  @Override
  public int read() throws IOException {
    position++;
  
    // Reaching the end discards every buffered byte, so data appended afterwards is read from
    // index 0.
    if (position < 0 || position >= buffer.length()) {
      // Return EOS if data has been consumed or buffer is empty.
      this.position = -1;
      buffer.clear();      
      return -1;
      
    } else {
      // Masking gives 0..255, so a negative byte value is never mistaken for the -1 end marker.
      return buffer.byteAt(position) & 0xff;
      
    }
  }

  /**
   * Returns the number of bytes that can be read (or skipped over) from this input stream without blocking.
   */
  @Override
  public int available() throws IOException {
    if (this.position < 0) {
      return buffer.length();
    } else {
      // For example, a length of 10 with position 3 (four bytes read) leaves 6.
      return buffer.length() - this.position - 1;
    }
  }

  /**
   * Closes the stream.
   */
  @Override
  public void close() throws IOException {
    // clear the buffer
    buffer.clear();
    this.position = -1;
  }
}
