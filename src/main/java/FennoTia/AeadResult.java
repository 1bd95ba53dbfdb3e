package FennoTia;

interface AeadResult extends CipherResult {
    byte[] getTag();

    void setTag(byte[] tag);

    void checkMac(byte[] data, byte[] tag, byte[] extra, int length) throws CryptoException;
}
