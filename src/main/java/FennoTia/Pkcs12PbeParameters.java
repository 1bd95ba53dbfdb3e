package FennoTia;

/**
 * PKCS#12 PBE parameters: SEQUENCE { salt OCTET STRING, iterations INTEGER }.
 */
class Pkcs12PbeParameters {
    public int iterations = 0;

    public void decode(BerReader ber) {
        ber.readSequence(0x30);
        ber.readOctetString();
        iterations = ber.readInteger();
        ber.endSequence();
    }
}
