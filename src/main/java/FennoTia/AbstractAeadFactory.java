package FennoTia;

public abstract class AbstractAeadFactory {
    protected ParamSpec[] keySizes, secretSizes;
    protected int secretBits, defaultSecretBits, keyBits, mode;
    protected byte[] secret;
    protected byte[] cipherKey;

    public void setKey(byte[] key) throws CryptoException {
        this.cipherKey = key.clone();
    }

    public abstract void setSecret(byte[] keydata);

    public abstract void generateKey() throws CryptoException;

    public abstract void generateSecret() throws CryptoException;

    public abstract CipherStream createDecoder(byte[] iv, byte[] aad) throws CryptoException;

    public abstract CipherStream createEncoder(byte[] iv, byte[] aad) throws CryptoException;
}
