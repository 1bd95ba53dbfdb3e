/*
 * Decrypts in single-block mode: the inherited cipher machinery calls nextBlock, which passes the
 * shared block buffer to a Decoder that the constructor sets up once with key, IV, counter and
 * rounds.
 */
package FennoTia;

class BlockDecoderStream extends AbstractCipherMode {
    private Decoder decoder = new Decoder();

    BlockDecoderStream(byte[] key, byte[] iv, int operation, int mode, long counter, int rounds) {
        super(iv, 64, 64, operation, mode, 64);
        decoder.init(key, iv, counter, rounds);
        decrypting = true;
        padded = true;
        singleBlockMode = true;
    }

    @Override
    protected void nextBlock() throws Exception {
        decoder.decode(block);
    }
}
