package FennoTia;

interface CipherResult {
    byte[] processData(byte[] in, int off, int len) throws Exception;
}
