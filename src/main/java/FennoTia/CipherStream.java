package FennoTia;

interface CipherStream extends CipherResult {
}
