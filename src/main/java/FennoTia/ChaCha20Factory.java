/*
 * Sets up an AEAD factory with one fixed key size of 256 bits and one secret size of 512 bits. It
 * generates random keys and secrets of those sizes, and it builds encoder and decoder streams from
 * the current key, IV, mode, counter and iteration count. The counter and iteration count are read
 * when a stream is created, so set them before calling createEncoder or createDecoder.
 */
package FennoTia;

public class ChaCha20Factory extends AbstractAeadFactory {

    private long counter = 0;
    private int iterations = 0;

    public ChaCha20Factory() {
        keySizes = new ParamSpec[] { new ParamSpec(256, 256, 0) };
        secretSizes = new ParamSpec[] { new ParamSpec(512, 512, 0) };
        secretBits = 512;
        defaultSecretBits = 512;
        keyBits = 256;
        mode = 1;
    }

    public void setCounter(long counter) {
        this.counter = counter;
    }

    public void setIterations(int iterations) {
        this.iterations = iterations;
    }


    @Override
    public void setSecret(byte[] keydata)  {
        // Cloned, so later changes to the caller's array do not alter the stored secret.
        secret = keydata.clone();
    }

    @Override
    public void generateKey() throws CryptoException {
        // keyBits / 8 gives 256 / 8 = 32 random bytes. generateSecret likewise gives 512 / 8 = 64.
        setKey(RandomBytes.generate(keyBits / 8));
    }

    @Override
    public void generateSecret() throws CryptoException {
        setSecret(RandomBytes.generate(secretBits / 8));
    }

    @Override
    public CipherStream createDecoder(byte[] iv, byte[] aad) throws CryptoException {
        return new BlockDecoderStream(cipherKey, iv, 0, mode, counter, iterations);
    }

    @Override
    public CipherStream createEncoder(byte[] iv, byte[] aad) throws CryptoException {
        return new BlockEncoderStream(cipherKey, iv, 0, mode, counter, iterations);
    }
}
