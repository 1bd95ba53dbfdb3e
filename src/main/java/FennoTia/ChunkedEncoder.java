/*
 * Streams input bytes into a BlockEncoder through a small state machine, and receives encoded
 * output back through writeBytes, which forwards it to an optional sink and counts it. State 0
 * creates the encoder and switches to 3, state 3 drains the pending input into it, state 1
 * finishes the encoder and moves to 2, and every other state does nothing.
 */
package FennoTia;

class ChunkedEncoder extends DeflateState implements ByteOutput {
  private int blockSize;
  private BlockEncoder encoder;
  private ByteConsumer sink;

  public ChunkedEncoder(int blockSize) {
    this.blockSize = blockSize;
    this.state = 0;
    this.engine = new BitOutputBuffer();
    this.reset();
  }

  @Override
  public int transform(byte[] data, int offset, int length) throws ParseException {
    try {
      switch (this.state) {
        case 0:
          this.state = 3;
          // The length of the first call sizes the encoder; an empty first call falls back to
          // 4096.
          this.encoder = new BlockEncoder(null, this.blockSize, this, length > 0 ? length : 4096);
          break;
        case 1:
          // Finishing before any data still creates an encoder, so that finish can emit its
          // closing output.
          if(this.encoder == null)
            this.encoder = new BlockEncoder(null, this.blockSize, this, length);

          this.encoder.finish();
          this.state = 2;
          return 0;
        case 3:
          break;
        default:
          return 0;
      }

      // Bytes are pulled one at a time until readUnsignedByte returns -1; any exception is
      // reported as ParseException code 104.
      if (!this.isInputDrained()) {
        while (true) {
          int value = readUnsignedByte();

          if(value == -1)
            break;

          this.encoder.write(value);
        }
      }

      return 0;
    }
    catch (Exception e) {
      throw new ParseException(104, "Error encoding data.");
    }
  }

  public void setSink(ByteConsumer c) {
    this.sink = c;
  }

  @Override
  public void writeBytes(byte[] b, int idx, int len) {
    if(this.sink != null) {
      try {
        this.sink.accept(b, idx, len);
      }
      catch (Exception e) {
        throw new ParseException(e);
      }
    }

    // Output is counted even when no sink is set.
    this.totalBytes += len;
  }
}
