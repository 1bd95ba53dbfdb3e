package FennoTia;

class BlockDecoderStream extends AbstractCipherMode {
    private Decoder decoder = new Decoder();

    BlockDecoderStream(byte[] key, byte[] iv, int offset, int length, long position, int nbits) {
        super(iv, 64, 64, offset, length, 64);
        decoder.init(key, iv, position, nbits);
        decrypting = true;
        padded = true;
        singleBlockMode = true;
    }

    @Override
    protected void nextBlock() throws Exception {
        decoder.decode(block);
    }
}
