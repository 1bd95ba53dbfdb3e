package FennoTia;

/**
 * X9.42 DomainParameters: SEQUENCE { p, g, q INTEGER, j INTEGER OPTIONAL, validationParms OPTIONAL },
 * the integers kept as big-endian bytes.
 */
class DhParameters {
    public byte[] p, g, q, j, validationParms;

    public void decode(BerReader ber) {
        ber.readSequence(0x30);
        p = ber.readContent(2);
        g = ber.readContent(2);
        q = ber.readContent(2);
        if (ber.peekTag() == 2)
            j = ber.readContent(2);
        if (ber.hasMoreElements())
            validationParms = ber.readElement();
        ber.endSequence();
    }

    public void encode(BerWriter ber) {
        ber.beginSequence(0x30);
        ber.writeInteger(p);
        ber.writeInteger(g);
        ber.writeInteger(q);
        if (j != null)
            ber.writeInteger(j);
        if (validationParms != null)
            ber.writeEncoded(validationParms);
        ber.endSequence();
    }
}
