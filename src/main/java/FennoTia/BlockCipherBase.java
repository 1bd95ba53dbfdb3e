package FennoTia;

public abstract class BlockCipherBase {
    protected byte[] key, iv;
    protected TagLengthRange[] blockSizes, keySizes;
    protected int keySize, blockSize, macSize;

    public void setKey(byte[] key) throws CryptoException {
        this.key = key.clone();
    }

    public void setInitialValue(byte[] value) {
        this.iv = value.clone();
    }

    public abstract void generateKey() throws CryptoException;

    public abstract void generateIv() throws CryptoException;

    public abstract CipherResult encryptFinal() throws CryptoException;

    public abstract CipherResult decryptFinal() throws CryptoException;

    public abstract CipherResult encrypt(byte[] key, byte[] iv) throws CryptoException;

    public abstract CipherResult decrypt(byte[] key, byte[] iv) throws CryptoException;
}
