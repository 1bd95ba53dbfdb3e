package FennoTia;

/**
 * Base of the block cipher modes: holds the block, the chaining value and the mode settings.
 * Modes: 0 CBC, 1 ECB, 2 CTR, 3 CFB-8, 4 OFB, 6 CFB, 7 OFB-8 (5 CTS is handled by processData).
 */
abstract class CipherEngineBase implements CipherStream {
    protected byte[] block, iv, ctsBuffer;
    protected int blockSize, operation, mode, paddingMode, ctsLength;
    protected boolean singleBlockMode, buffered, chained, tagged, decrypting, padded;

    protected CipherEngineBase(byte[] iv, int blockSize, int outputBlockSize, int operation, int mode, int paddingMode) {
        this.iv = iv == null ? new byte[blockSize] : java.util.Arrays.copyOf(iv, blockSize);
        this.blockSize = blockSize;
        this.operation = operation;
        this.mode = mode;
        this.paddingMode = paddingMode;
        this.block = new byte[blockSize];
    }

    protected abstract void processEcb(byte[] in, int off, int len, byte[] out, int outOff) throws Exception;

    protected abstract void decryptCbc(byte[] in, int off, int len, byte[] out, int outOff) throws Exception;

    protected abstract void encryptOfb(byte[] in, int off, int len, byte[] out, int outOff) throws Exception;

    protected abstract void processOfb8(byte[] in, int off, int len, byte[] out, int outOff) throws Exception;

    protected abstract void decryptCfb8(byte[] in, int off, int len, byte[] out, int outOff) throws Exception;

    protected abstract void decryptCfb(byte[] in, int off, int len, byte[] out, int outOff) throws Exception;

    protected abstract void processSingleBlock(byte[] in, int off, int len, byte[] out, int outOff) throws Exception;

    protected abstract void processCtr(byte[] in, int off, int len, byte[] out, int outOff) throws Exception;

    protected abstract byte[] decryptCts(byte[] in, int off, int len) throws Exception;

    public abstract byte[] processData(byte[] in, int off, int len) throws Exception;

    protected void processBlocks(byte[] in, int off, int len, byte[] out, int outOff) throws Exception {
        switch (mode) {
        case 0:
            decryptCbc(in, off, len, out, outOff);
            break;
        case 1:
            processEcb(in, off, len, out, outOff);
            break;
        case 2:
            processCtr(in, off, len, out, outOff);
            break;
        case 3:
            decryptCfb8(in, off, len, out, outOff);
            break;
        case 4:
            encryptOfb(in, off, len, out, outOff);
            break;
        case 6:
            decryptCfb(in, off, len, out, outOff);
            break;
        case 7:
            processOfb8(in, off, len, out, outOff);
            break;
        default:
            throw new CryptoException("Unsupported cipher mode.");
        }
    }

    // CBC-decrypts all but the last ctsLength bytes into head, keeps the tail in ctsBuffer
    protected int processCtsHead(byte[] in, int off, int len, byte[] head, int headOff) throws Exception {
        int bs = blockSize;
        ctsLength = len <= bs ? len : bs + (len % bs == 0 ? bs : len % bs);
        int headLength = len - ctsLength;
        decryptCbc(in, off, headLength, head, headOff);
        ctsBuffer = java.util.Arrays.copyOfRange(in, off + headLength, off + len);
        return headLength;
    }

    protected void incrementCounter(byte[] c) {
        for (int i = c.length - 1; i >= 0; i--) {
            if (++c[i] != 0)
                break;
        }
    }
}
