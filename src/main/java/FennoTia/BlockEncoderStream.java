package FennoTia;

// a stream cipher encrypts the same way it decrypts
class BlockEncoderStream extends BlockDecoderStream {
    BlockEncoderStream(byte[] key, byte[] iv, int operation, int mode, long counter, int rounds) {
        super(key, iv, operation, mode, counter, rounds);
    }
}
