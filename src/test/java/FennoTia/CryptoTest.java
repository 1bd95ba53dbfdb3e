package FennoTia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.Test;

class CryptoTest {

    static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    static String hex(byte[] b) {
        return HexFormat.of().formatHex(b);
    }

    static final byte[] CAST_KEY = hex("0123456712345678234567893456789a");
    static final byte[] IV8 = hex("0001020304050607");

    static byte[] bcCast(String transformation, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance(transformation, new BouncyCastleProvider());
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CAST_KEY, "CAST5"), new IvParameterSpec(IV8));
        return c.doFinal(data);
    }

    // job 1: AES-256-GCM
    @Test
    void gcmEncryptsWithTagAndDecrypts() throws Exception {
        AesGcmCipher cipher = new AesGcmCipher();
        cipher.setKey(new byte[32]);
        cipher.setInitialValue(new byte[12]);
        AeadResult enc = (AeadResult) cipher.encryptFinal();
        byte[] ct = enc.processData(new byte[16], 0, 16);
        assertEquals("cea7403d4d606b6e074ec5d3baf39d18", hex(ct));
        assertEquals("d0d1c8a799996bf0265b98b5d48ab919", hex(enc.getTag()));

        AeadResult dec = (AeadResult) cipher.decryptFinal();
        dec.setTag(enc.getTag());
        assertArrayEquals(new byte[16], dec.processData(ct, 0, 16));
    }

    @Test
    void gcmRefusesBadTagLengthWrongTagAndTagOnEncryptor() throws Exception {
        AesGcmCipher cipher = new AesGcmCipher();
        assertEquals("Tag length is not valid.", assertThrows(CryptoException.class, () -> cipher.setMacLength(96)).getMessage());
        cipher.setKey(new byte[32]);
        cipher.setInitialValue(new byte[12]);
        AeadResult dec = (AeadResult) cipher.decryptFinal();
        dec.setTag(hex("d0d1c8a799996bf0265b98b5d48ab918"));
        assertThrows(CryptoException.class, () -> dec.processData(hex("cea7403d4d606b6e074ec5d3baf39d18"), 0, 16));
        for (String shortTag : new String[] { "", "d0" }) {
            dec.setTag(hex(shortTag));
            assertEquals("Authentication failed.", assertThrows(CryptoException.class, () -> dec.processData(hex("cea7403d4d606b6e074ec5d3baf39d18"), 0, 16)).getMessage());
        }
        AeadResult enc = (AeadResult) cipher.encryptFinal();
        assertEquals("Encrypt cannot set tag.", assertThrows(ParseException.class, () -> enc.setTag(new byte[16])).getMessage());
    }

    @Test
    void gcmAuthenticatesAssociatedData() throws Exception {
        AesGcmCipher cipher = new AesGcmCipher();
        cipher.setKey(new byte[32]);
        cipher.setInitialValue(new byte[12]);
        cipher.associatedData = "hdr".getBytes();
        AeadResult enc = (AeadResult) cipher.encryptFinal();
        byte[] ct = enc.processData(new byte[16], 0, 16);
        Cipher jdk = Cipher.getInstance("AES/GCM/NoPadding");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[32], "AES"), new GCMParameterSpec(128, new byte[12]));
        jdk.updateAAD("hdr".getBytes());
        assertEquals(hex(jdk.doFinal(new byte[16])), hex(ct) + hex(enc.getTag()));
        AeadResult dec = (AeadResult) cipher.decryptFinal();
        dec.setTag(enc.getTag());
        assertArrayEquals(new byte[16], dec.processData(ct, 0, 16));
    }

    // job 2: block cipher in modes (operation 3 decrypts; mode 1 ECB, 0 CBC, 4 OFB; padding 2 = last byte)
    @Test
    void blockCipherEcbDecryptsAndEncrypts() throws Exception {
        assertEquals("0123456789abcdef", hex(new Cast128BlockCipher(CAST_KEY, null, 3, 1, 0).processData(hex("238b4fe5847e44b2"), 0, 8)));
        assertEquals("238b4fe5847e44b2", hex(new Cast128BlockCipher(CAST_KEY, null, 1, 1, 0).processData(hex("0123456789abcdef"), 0, 8)));
    }

    @Test
    void blockCipherCbcWithPaddingRoundTrips() throws Exception {
        byte[] text = "Hello, World!".getBytes();
        byte[] ct = bcCast("CAST5/CBC/PKCS5Padding", text);
        assertArrayEquals(text, new Cast128BlockCipher(CAST_KEY, IV8, 3, 0, 2).processData(ct, 0, ct.length));
        assertEquals(0, new Cast128BlockCipher(CAST_KEY, IV8, 3, 0, 2).processData(new byte[0], 0, 0).length);
    }

    @Test
    void blockCipherStreamModeTakesAnyLength() throws Exception {
        byte[] text = "Hello, World!".getBytes();
        byte[] ct = bcCast("CAST5/OFB/NoPadding", text);
        assertArrayEquals(text, new Cast128BlockCipher(CAST_KEY, IV8, 1, 4, 1).processData(ct, 0, ct.length));
    }

    @Test
    void blockCipherRefusesBadLengthBoundsAndPadding() throws Exception {
        Exception e = assertThrows(Exception.class, () -> new Cast128BlockCipher(CAST_KEY, IV8, 3, 0, 0).processData(new byte[7], 0, 7));
        assertEquals("Length must be a multiple of InputBlockSize.", e.getMessage());
        e = assertThrows(Exception.class, () -> new Cast128BlockCipher(CAST_KEY, IV8, 3, 0, 0).processData(new byte[8], 4, 8));
        assertEquals("Offset and length combination goes beyond bounds of array.", e.getMessage());
        byte[] ct = new Cast128BlockCipher(CAST_KEY, null, 1, 1, 0).processData(hex("00000000000000ff"), 0, 8);
        e = assertThrows(CryptoException.class, () -> new Cast128BlockCipher(CAST_KEY, null, 3, 1, 2).processData(ct, 0, 8));
        assertTrue(e.getMessage().startsWith("Invalid padding."));
    }

    // job 3: stream decoder from the factory (ChaCha20, RFC 8439 block 0)
    @Test
    void factoryDecoderProducesChaCha20Stream() throws Exception {
        ChaCha20Factory factory = new ChaCha20Factory();
        factory.setKey(new byte[32]);
        byte[] out = factory.createDecoder(new byte[12], null).processData(new byte[64], 0, 64);
        assertEquals("76b8e0ada0f13d90405d6ae55386bd28bdd219b8a08ded1aa836efcc8b770dc7"
                + "da41597c5157488d7724e03fb8d84a376a43b8f41518a11cc387b669b2ee6586", hex(out));
        assertEquals("76b8e0ada0f13d90405d", hex(factory.createDecoder(new byte[12], null).processData(new byte[10], 0, 10)));
    }

    // job 4: AlgorithmIdentifier
    @Test
    void algorithmIdentifierDecodesAndEncodes() {
        byte[] der = hex("300d06092a864886f70d01010b0500");
        AlgorithmIdentifier id = new AlgorithmIdentifier();
        id.decode(new BerReader(der));
        assertEquals("1.2.840.113549.1.1.11", id.algorithm);
        assertEquals(0, id.parameterBytes.length);
        BerWriter w = new BerWriter();
        id.encode(w);
        assertArrayEquals(der, w.toByteArray());
    }

    @Test
    void algorithmIdentifierDecodesRsaPssParameters() {
        byte[] der = hex("302306092a864886f70d01010a3016a00f300d06096086480165030402010500a203020120");
        AlgorithmIdentifier id = new AlgorithmIdentifier();
        id.decode(new BerReader(der));
        RsaPssParameters pss = (RsaPssParameters) id.parameterObject;
        assertEquals("2.16.840.1.101.3.4.2.1", pss.hashAlgorithm.algorithm);
        assertNull(pss.maskGenAlgorithm);
        assertEquals(32, pss.saltLength);
        BerWriter w = new BerWriter();
        id.encode(w);
        assertArrayEquals(der, w.toByteArray());
    }

    // job 5: JWE header
    @Test
    void jweHeaderNamesAndApv() {
        JweHeader h = new JweHeader();
        assertEquals("RSA1_5", h.getAlgorithm());
        assertEquals("A128CBC-HS256", h.getEnc());
        h.setAlgorithm(1);
        h.setEncIndex(5);
        h.setApv("[b64]AQID");
        assertEquals("RSA-OAEP", h.getAlgorithm());
        assertEquals("A256GCM", h.getEnc());
        assertArrayEquals(new byte[] { 1, 2, 3 }, h.getApv().getBytes());
        assertEquals("{\"alg\":\"RSA-OAEP\",\"enc\":\"A256GCM\",\"apv\":\"AQID\"}", h.toJson());
    }

    @Test
    void jweHeaderCloneLeavesOriginal() throws Exception {
        JweHeader h = new JweHeader();
        h.setZip("DEF");
        h.setApv("[b64]AQID");
        JweHeader copy = (JweHeader) h.clone();
        copy.setApv("x");
        copy.reset();
        assertEquals("{\"alg\":\"RSA1_5\",\"enc\":\"A128CBC-HS256\",\"zip\":\"DEF\",\"apv\":\"AQID\"}", h.toJson());
    }

    @Test
    void jwkWriterRefusesUnknownCurve() {
        ParseException e = assertThrows(ParseException.class,
                () -> JweHeader.writeEcJwk(new EcKey(3, new byte[] { 1 }, new byte[] { 2 }, null), new ByteBuf()));
        assertEquals(101, e.getCode());
        assertEquals("Invalid EC curve.", e.getMessage());
        ByteBuf buf = new ByteBuf();
        JweHeader.writeEcJwk(new EcKey(0, new byte[] { 1 }, new byte[] { 2 }, null), buf);
        assertEquals("{\"kty\":\"EC\",\"crv\":\"P-256\",\"x\":\"AQ\",\"y\":\"Ag\"}", buf.asString());
    }

    // job 6: DER structures
    @Test
    void compositeFrameCodecDecodesAndReencodes() {
        byte[] der = hex("3006040141040142");
        CompositeFrameCodec codec = new CompositeFrameCodec();
        assertEquals(0, codec.decode(java.util.Arrays.copyOf(der, 5), 0));
        assertFalse(codec.decoded);
        assertEquals(8, codec.decode(der, 0));
        assertEquals("040141", hex(codec.headerCodec.data));
        assertEquals("040142", hex(codec.payloadCodec.data));
        ContentInfoBuilder out = new ContentInfoBuilder();
        codec.encode(out);
        assertArrayEquals(der, out.build());
    }

    @Test
    void flaggedFieldsCodecDecodesFlags() {
        byte[] der = hex("3016020101020102020103a103020105040109a203020107");
        FlaggedFieldsCodec codec = new FlaggedFieldsCodec();
        assertEquals(24, codec.decode(der, 0));
        assertTrue(codec.firstFlag.isPresent());
        assertTrue(codec.secondFlag.isPresent());
        assertEquals("040109", hex(codec.dataBlock.data));
        ContentInfoBuilder out = new ContentInfoBuilder();
        codec.encode(out);
        assertArrayEquals(der, out.build());
    }

    @Test
    void contentInfoListWritesAndValidates() {
        ContentInfoList list = new ContentInfoList();
        ContentInfoBuilder out = new ContentInfoBuilder();
        list.write(out);
        assertEquals("3000", hex(out.build()));
        list.getItems().add(new PaddingElement());
        ParseException e = assertThrows(ParseException.class, () -> list.write(new ContentInfoBuilder()));
        assertEquals(222, e.getCode());
        assertEquals("Type validation error in ContentInfos.", e.getMessage());
    }

    @Test
    void readersOfStringsPaddingAndResponses() {
        StringBytesReader s = new StringBytesReader();
        s.readFields(new DerReader(hex("30070c0268690401ff")));
        assertEquals("hi", s.text);
        assertEquals("ff", hex(s.data));

        PaddingElement p = new PaddingElement();
        p.readFrom(new ElementStream(hex("00000005")));
        assertEquals(3, p.length);

        ResponseHolder single = new ResponseHolder();
        single.read(new TagReader(hex("a003020105")));
        assertEquals("a003020105", hex(single.singleItem.data));
        ResponseHolder list = new ResponseHolder();
        list.read(new TagReader(hex("3006020101020102")));
        assertEquals(2, list.items.size());
        assertEquals("020102", hex(list.items.get(1).data));
    }

    @Test
    void derReaderRefusesWrongTagAndTruncatedData() {
        assertThrows(ParseException.class, () -> new StringBytesReader().readFields(new DerReader(hex("31020c00"))));
        assertThrows(ParseException.class, () -> new StringBytesReader().readFields(new DerReader(hex("30070c02"))));
    }

    // job 7: KeyedBytes
    @Test
    void keyedBytesWritesAndReadsBack() {
        byte[] b = new KeyedBytes(7, new byte[] { 1, 2 }).toBytes();
        assertEquals("00000007000000020102", hex(b));
        KeyedBytes k = new KeyedBytes(new ByteReader(b));
        assertEquals(7, k.key);
        assertArrayEquals(new byte[] { 1, 2 }, k.payload);
        assertThrows(ParseException.class, () -> new KeyedBytes(new ByteReader(hex("00000007000000050102"))));
    }
}
