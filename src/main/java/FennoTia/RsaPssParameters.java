package FennoTia;

/**
 * RSASSA-PSS-params (RFC 4055): SEQUENCE { [0] hash AlgId DEFAULT sha1, [1] mgf AlgId DEFAULT mgf1-sha1,
 * [2] saltLength DEFAULT 20, [3] trailerField DEFAULT 1 }. A null AlgId means the default.
 */
class RsaPssParameters {
    public AlgorithmIdentifier hashAlgorithm = null;
    public AlgorithmIdentifier maskGenAlgorithm = null;
    public int saltLength = 20;
    public int trailerField = 1;

    public void decode(BerReader ber) {
        ber.readSequence(0x30);
        if (ber.peekTag() == 0xa0) {
            ber.readSequence(0xa0);
            hashAlgorithm = new AlgorithmIdentifier();
            hashAlgorithm.decode(ber);
            ber.endSequence();
        }
        if (ber.peekTag() == 0xa1) {
            ber.readSequence(0xa1);
            maskGenAlgorithm = new AlgorithmIdentifier();
            maskGenAlgorithm.decode(ber);
            ber.endSequence();
        }
        if (ber.peekTag() == 0xa2) {
            ber.readSequence(0xa2);
            saltLength = ber.readInteger();
            ber.endSequence();
        }
        if (ber.peekTag() == 0xa3) {
            ber.readSequence(0xa3);
            trailerField = ber.readInteger();
            ber.endSequence();
        }
        ber.endSequence();
    }

    public void encode(BerWriter ber) {
        ber.beginSequence(0x30);
        if (hashAlgorithm != null) {
            ber.beginSequence(0xa0);
            hashAlgorithm.encode(ber);
            ber.endSequence();
        }
        if (maskGenAlgorithm != null) {
            ber.beginSequence(0xa1);
            maskGenAlgorithm.encode(ber);
            ber.endSequence();
        }
        if (saltLength != 20) {
            ber.beginSequence(0xa2);
            ber.writeInteger(saltLength);
            ber.endSequence();
        }
        if (trailerField != 1) {
            ber.beginSequence(0xa3);
            ber.writeInteger(trailerField);
            ber.endSequence();
        }
        ber.endSequence();
    }
}
