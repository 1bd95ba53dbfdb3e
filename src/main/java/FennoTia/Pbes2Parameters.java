package FennoTia;

/**
 * PBES2-params (RFC 8018): SEQUENCE { keyDerivationFunc AlgId, encryptionScheme AlgId }.
 */
class Pbes2Parameters {
    public AlgorithmIdentifier keyDerivationFunc = new AlgorithmIdentifier();
    public AlgorithmIdentifier encryptionScheme = new AlgorithmIdentifier();

    public void decode(BerReader ber) {
        ber.readSequence(0x30);
        keyDerivationFunc.decode(ber);
        encryptionScheme.decode(ber);
        ber.endSequence();
    }

    public void encode(BerWriter ber) {
        ber.beginSequence(0x30);
        keyDerivationFunc.encode(ber);
        encryptionScheme.encode(ber);
        ber.endSequence();
    }
}
