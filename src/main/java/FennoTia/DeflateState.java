package FennoTia;

/**
 * Holds the state shared by subclasses of a streaming compressor: an input window set by setInput
 * and read one byte at a time, a BitOutputBuffer engine that gathers output bits, a state code and
 * a running output total. Subclasses implement transform, and output is drained through readInto
 * or writeTrailer.
 */
abstract class DeflateState {

    int bufferCount;
    int chunkCount;
    int state;
    int inPos;
    int inLimit;
    long totalBytes;

    BitOutputBuffer engine;
    byte[] workBuffer;
    byte[] inBuffer;

    /**
     * Sets state to 0, clears the engine and the byte total, and sets bufferCount and chunkCount
     * to 1; the input window is kept.
     */
    public void reset() {
        state = 0;
        totalBytes = 0L;
        engine.reset();
        bufferCount = 1;
        chunkCount = 1;
    }

    public abstract int transform(byte[] output, int offset, int length) throws JweException;

    /**
     * This check and the two below also require the engine to be empty, so any pending output
     * keeps all three false.
     */
    public boolean isInputDrained() {
        return inPos == inLimit && engine.isEmpty();
    }

    /**
     * This class never assigns state 2 itself; startFlush sets 1 and finish sets 3.
     */
    public boolean isFinishing() {
        return state == 2 && engine.isEmpty();
    }

    public boolean isIdle() {
        return state == 0 && engine.isEmpty();
    }

    public void setInput(byte[] source, int offset, int count) {
        inBuffer = source;
        inPos = offset;
        inLimit = offset + count;
    }

    public void startFlush() {
        state = 1;
    }

    public void finish() {
        state = 3;
    }

    /**
     * Masking keeps bytes 0x80 and above positive, so byte -1 reads as 255 and a -1 result can
     * only mean the window is used up.
     */
    int readUnsignedByte() {
        if (inPos < inLimit) {
            return inBuffer[inPos++] & 0xff;
        } else {
            return -1;
        }
    }

    /**
     * totalBytes counts only bytes drained here, not those returned by writeTrailer.
     */
    public int readInto(byte[] output, int position, int bound) {
        int bytesRead = engine.drain(output, position, bound);
        totalBytes += bytesRead;
        return bytesRead;
    }

    public int writeTrailer(byte[] output, int offset, int length) {
        // When bits are pending, three zero bits, byte alignment, then a 0 and a 65535 16-bit
        // value form an empty non-final stored block in Deflate terms. This ends the output on a
        // byte boundary.
        if (engine.bitCount > 0) {
            engine.writeBits(0, 3);
            engine.alignToByte();
            engine.writeBits(0, 16);
            engine.writeBits(65535, 16);
        }
        return engine.drain(output, offset, length);
    }
}
