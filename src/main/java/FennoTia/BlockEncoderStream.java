package FennoTia;

// a stream cipher encrypts the same way it decrypts
class BlockEncoderStream extends BlockDecoderStream {
    BlockEncoderStream(byte[] key, byte[] iv, int offset, int length, long position, int nbits) {
        super(key, iv, offset, length, position, nbits);
    }
}
