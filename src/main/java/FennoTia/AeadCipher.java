package FennoTia;

interface AeadCipher extends AeadResult {
}
