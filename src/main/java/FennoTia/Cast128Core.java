package FennoTia;

import org.bouncycastle.crypto.engines.CAST5Engine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * The 64-bit block cipher of Cast128BlockCipher: CAST-128 (RFC 2144), handed on to BouncyCastle.
 * The key bytes are kept in kr, the key length in km[0].
 */
class Cast128Core {

    static int expandKey(byte[] key, int[] km, byte[] kr) {
        System.arraycopy(key, 0, kr, 0, Math.min(key.length, kr.length));
        km[0] = Math.min(key.length, kr.length);
        return key.length <= 10 ? 12 : 16;
    }

    static void encryptBlock(byte[] b, int[] km, byte[] kr, int rounds) {
        engine(true, km, kr).processBlock(b, 0, b, 0);
    }

    static void decryptBlock(byte[] b, int[] km, byte[] kr, int rounds) {
        engine(false, km, kr).processBlock(b, 0, b, 0);
    }

    private static CAST5Engine engine(boolean encrypting, int[] km, byte[] kr) {
        CAST5Engine engine = new CAST5Engine();
        engine.init(encrypting, new KeyParameter(kr, 0, km[0]));
        return engine;
    }
}
