/*
 * Models a run of zero bytes in an element stream. Reading consumes consecutive zeros and records
 * how many there were, writing emits that many zeros, and isPresent always reports false. Both
 * constructors give padding type code zero.
 */
package FennoTia;

class PaddingElement extends ElementBase {
  public int length;

  public PaddingElement() {
    this.length = 1;

    this.type = 0;
  }

  public PaddingElement(int length) {
    this.length = length;

    this.type = 0;
  }

  @Override
  public boolean isPresent()
  {
    return false;
  }

  // Skips consecutive zero bytes from the current position and records how many were consumed.
  @Override
  public void readFrom(ElementStream stream) {
    int i = stream.position();
    int j = i;
    while (j < stream.length()) {
      if (stream.byteAt(j) != 0) {
        break;
      }
      j++;
    }

    stream.seek(j);

    // Example: starting at position 4 with zeros at 4 to 6 and a nonzero byte at 7 gives a length
    // of 3 and leaves the stream at 7.
    this.length = (j - i);
  }

  @Override
  public void writeTo(ElementStream stream) {
    byte[] padding = new byte[this.length];
    for (int i = 0; i < padding.length; i++) {
      padding[i] = 0;
    }
    stream.write(padding);
  }

  @Override
  public String toString() {
    return "PADDING: (" + this.length + ")";
  }
}
