package FennoTia;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

/**
 * Deflate block encoder. Built with a block size and a ByteOutput it compresses
 * (zlib format) the bytes written to it; built with a DeflateState it drives
 * that state and writes the blocks it produces to the output stream.
 */
class BlockEncoder {
  private OutputStream out;
  private DeflateState deflateState;
  private byte[] scratch;

  private ByteOutput dest;
  private Deflater deflater;
  private byte[] block;
  private int blockLen;
  private byte[] buf;

  public BlockEncoder(OutputStream unused, int blockSize, ByteOutput dest, int bufSize) {
    this.dest = dest;
    this.deflater = new Deflater();
    this.block = new byte[blockSize];
    this.buf = new byte[bufSize];
  }

  public BlockEncoder(OutputStream out, DeflateState deflateState) {
    this.out = out;
    this.deflateState = deflateState;
    this.scratch = new byte[4096];
  }

  public void write(int b) {
    block[blockLen++] = (byte) b;
    if (blockLen == block.length)
      compress();
  }

  public void write(byte[] b, int off, int len) throws IOException {
    deflateState.setInput(b, off, len);
    deflateState.transform(scratch, 0, scratch.length);
  }

  public void writeBlock(byte[] b, int len) throws IOException {
    out.write(b, 0, len);
  }

  public void finish() throws IOException {
    if (deflateState != null) {
      deflateState.startFlush();
      deflateState.transform(scratch, 0, scratch.length);
      out.flush();
      return;
    }
    compress();
    deflater.finish();
    while (!deflater.finished())
      emit(deflater.deflate(buf));
    deflater.end();
  }

  private void compress() {
    deflater.setInput(block, 0, blockLen);
    blockLen = 0;
    while (!deflater.needsInput())
      emit(deflater.deflate(buf));
  }

  private void emit(int n) {
    if (n > 0)
      dest.writeBytes(buf, 0, n);
  }
}
