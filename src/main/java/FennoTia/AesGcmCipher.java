/*
 * Configures an AES-GCM style authenticated cipher and creates one encryptor or decryptor object
 * per operation, each wrapping its own GcmEngine. The outer object holds the key size, the tag
 * length and three engine settings: counter start, IV rotation and nonce length. These values are
 * copied into the new mode object when encryptBlocks or decryptBlocks is called, so the setters
 * must run before that call to take effect. Each mode object hands its block work, bulk data and
 * tag handling to its engine.
 */
package FennoTia;

public class AesGcmCipher extends AeadCipherBase {
    private long counterStart = 0;
    private boolean rotateIv = false;
    private int nonceLength = 0;

    public AesGcmCipher()
            throws CryptoException {
        blockSizes = new SizeRange[] { new SizeRange(128, 128, 0) };
        keySizes = new SizeRange[] { new SizeRange(256, 256, 0) };
        validTagLengths = new SizeRange[] { new SizeRange(128, 128, 64) };

        // The key size is fixed at 256 bits, so generateKey draws 256 / 8 = 32 random bytes.
        keySize = 256;
        blockSize = 128;
        macSize = 128;

        this.rotateIv = false;
        setMacLength(128);
    }

    @Override
    public void generateKey()
            throws CryptoException {
        setKey(RandomBytes.generate(keySize / 8));
    }

    @Override
    public void generateIv()
            throws CryptoException {
        // A generated IV is always 12 bytes, independent of the 128-bit block size.
        setInitialValue(RandomBytes.generate(12));
    }

    public void setNonceLength(int nonceLength) {
        this.nonceLength = nonceLength;
    }

    public void setCounterStart(long val) {
        this.counterStart = val;
    }

    public void setRotateIv(boolean val) {
        this.rotateIv = val;
    }

    @Override
    public AeadCipher encryptBlocks(byte[] key, byte[] iv, byte[] nonce)
            throws CryptoException {
        // The tag length is read from the outer object at this moment, so a later setMacLength
        // does not change an encryptor that already exists.
        return new GcmEncryptor(key, iv, nonce, getMacLength(), this.counterStart, this.rotateIv, nonceLength);
    }

    @Override
    public AeadCipher decryptBlocks(byte[] key, byte[] iv, byte[] nonce, byte[] aad)
            throws CryptoException {
        return new GcmDecryptor(key, iv, nonce, aad, this.counterStart, this.rotateIv, nonceLength);
    }

    /**
     * The decryption side differs from the encryptor in two ways: it takes associated data as an
     * argument, and it can verify a received tag with checkMac.
     */
    class GcmDecryptor extends AbstractCipherMode
            implements AeadCipher {
        private GcmEngine engine = new GcmEngine();

        GcmDecryptor(byte[] key, byte[] iv, byte[] nonce, byte[] aad, long counterStart, boolean rotateIv, int nonceLength)
                throws CryptoException {
            super(iv, 16, 16, 1, 1, 16);

            this.buffered = true;
            this.chained = true;
            this.tagged = true;

            // The final false selects decryption in the engine. The tag length comes from the
            // enclosing cipher's setting at the time of construction.
            this.engine.init(key, iv, nonce, aad, getMacLength(), counterStart, false);
            this.engine.setRotateIv(rotateIv);
            this.engine.setNonceLength(nonceLength);
        }

        @Override
        public void checkMac(byte[] data, byte[] tag, byte[] extra, int length)
                throws CryptoException {
            this.engine.checkMac(data, tag, extra, length);
        }

        @Override
        protected void nextBlock()
                throws Exception {
            this.block = this.engine.decryptBlock(this.block);
        }

        @Override
        public byte[] processData(byte[] data, int offset, int len)
                throws Exception {
            return this.engine.processData(data, offset, len);
        }

        @Override
        public byte[] getTag() {
            return this.engine.getTag();
        }

        @Override
        public void setTag(byte[] tag) {
            this.engine.setTag(tag);
        }
    }

    class GcmEncryptor extends AbstractCipherMode
            implements AeadCipher {
        private GcmEngine engine = new GcmEngine();

        GcmEncryptor(byte[] key, byte[] iv, byte[] nonce, int macLength, long counterStart, boolean rotateIv, int nonceLength)
                throws CryptoException {
            super(iv, 16, 16, 1, 1, 16);

            this.buffered = true;
            this.chained = true;
            this.tagged = true;

            // The associated data comes from a field rather than a parameter, so the engine starts
            // with whatever that field holds when this constructor runs. The final true selects
            // encryption.
            this.engine.init(key, iv, nonce, associatedData, macLength, counterStart, true);
            this.engine.setRotateIv(rotateIv);
            this.engine.setNonceLength(nonceLength);
        }

        @Override
        protected void nextBlock()
                throws Exception {
            this.block = this.engine.encryptBlock(this.block);
        }

        @Override
        public byte[] processData(byte[] data, int offset, int len)
                throws Exception {
            return this.engine.processData(data, offset, len);
        }

        @Override
        public byte[] getTag() {
            return this.engine.getTag();
        }

        @Override
        public void setTag(byte[] tag) {
            // An encryptor produces its own tag, so supplying one is rejected with a
            // ParseException.
            throw new ParseException("Encrypt cannot set tag.");
        }
    }
}
