/*
 * Reads and writes an ASN.1 algorithm identifier: a SEQUENCE holding an OID string plus optional
 * parameters. On decode, the raw parameter bytes are always kept, and for a few recognised OIDs
 * they are also parsed into a typed object in parameterObject. On encode, a typed object for three
 * of those OIDs is re-serialised into parameterBytes first, and then parameterBytes decides what
 * follows the OID.
 */
package FennoTia;

class AlgorithmIdentifier
{
  /**
   * Dotted OID text; the decode and encode branches compare it by exact string equality.
   */
  public String algorithm = "";
  /**
   * Three-way state: null means no parameters (nothing written after the OID), an empty array
   * means an explicit ASN.1 NULL, and anything else is a complete encoded element.
   */
  public byte[] parameterBytes = null;
  public Object parameterObject = null;

  public void decode(BerReader ber)
  {
    decodeTagged(ber, 48);
  }

  /**
   * The implicitTag replaces the universal SEQUENCE tag 48 (0x30) that decode and encode pass by
   * default.
   */
  public void decodeTagged(BerReader ber, int implicitTag)
  {
    ber.readSequence(implicitTag);
    algorithm = ber.readOid();

    if (ber.hasMoreElements()) {
      // Tag 5 is the universal NULL tag. Storing an empty array rather than null lets encode write
      // the NULL back instead of dropping it.
      if (ber.peekTag() == 5) {
        ber.readNull();
        parameterBytes = PlatformConstants.EMPTY_BYTES;
      } else {
        // Unrecognised OIDs keep only these raw bytes, which encode later writes back unchanged.
        parameterBytes = ber.readElement();
        if (algorithm.equals("1.2.840.113549.1.1.10")) {
          RsaPssParameters rsapss = new RsaPssParameters();
          rsapss.decode(new BerReader(parameterBytes));
          parameterObject = rsapss;
        } else if (algorithm.equals("1.2.840.113549.1.5.13")) {
          Pbes2Parameters pbes2 = new Pbes2Parameters();
          pbes2.decode(new BerReader(parameterBytes));
          parameterObject = pbes2;
        } else
        if (algorithm.equals("1.2.840.113549.1.12.1.1") || algorithm.equals("1.2.840.113549.1.12.1.2") || algorithm.equals("1.2.840.113549.1.12.1.3") || algorithm.equals("1.2.840.113549.1.12.1.4") || algorithm.equals("1.2.840.113549.1.12.1.5") || algorithm.equals("1.2.840.113549.1.12.1.6")) {
          Pkcs12PbeParameters p12params = new Pkcs12PbeParameters();
          p12params.decode(new BerReader(parameterBytes));
          parameterObject = p12params;
        } else
        if (algorithm.equals("1.2.840.10046.2.1")) {
          DhParameters dhparams = new DhParameters();
          dhparams.decode(new BerReader(parameterBytes));
          parameterObject = dhparams;
        }
      }
    } else
      parameterBytes = null;
    ber.endSequence();
  }

  public void encode(BerWriter ber)
  {
    encodeTagged(ber, 48);
  }

  public void encodeTagged(BerWriter ber, int implicitTag)
  {
    ber.beginSequence(implicitTag);
    ber.writeOid(algorithm);
    // For Pkcs12PbeParameters there is no re-encode branch, so the bytes captured at decode time
    // are reused. If parameterObject is not the expected class, the writer stays empty and
    // parameterBytes becomes an empty array, which is then written as NULL.
    if (parameterObject != null) {
      BerWriter encodedBerParams = new BerWriter();
      if (algorithm.equals("1.2.840.113549.1.1.10")) {
        if (parameterObject instanceof RsaPssParameters) {
          RsaPssParameters params = (RsaPssParameters) parameterObject;
          params.encode(encodedBerParams);
        }
        parameterBytes = encodedBerParams.toByteArray();
      } else
      if (algorithm.equals("1.2.840.10046.2.1")) {
        if (parameterObject instanceof DhParameters) {
          DhParameters params = (DhParameters) parameterObject;
          params.encode(encodedBerParams);
        }
        parameterBytes = encodedBerParams.toByteArray();
      } else
      if (algorithm.equals("1.2.840.113549.1.5.13")) {
        if (parameterObject instanceof Pbes2Parameters) {
          Pbes2Parameters params = (Pbes2Parameters) parameterObject;
          params.encode(encodedBerParams);
        }
        parameterBytes = encodedBerParams.toByteArray();
      }
    }
    // Example: a decoded explicit NULL gives an empty array here, so writeNull runs; a field still
    // null at this point writes only the OID.
    if (parameterBytes != null) {
      if (parameterBytes.length == 0) {
        ber.writeNull();
      } else {
        ber.writeEncoded(parameterBytes);
      }
    }
    ber.endSequence();
  }
}
