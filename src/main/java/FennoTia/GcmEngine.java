package FennoTia;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM (NIST SP 800-38D) on the JDK's AES block function: CTR encryption with GHASH.
 * Each processData call is one message; the tag of the last message is kept.
 */
class GcmEngine {
    private Cipher aes;
    private byte[] gcmIv, j0, counter, h, aad, tag, expectedTag;
    private int tagLength;
    private long counterStart;
    private boolean encrypting, rotateIv;
    private int nonceLength;

    public void init(byte[] key, byte[] iv, byte[] nonce, byte[] aad, int tagLen, long counterStart, boolean encrypting) throws CryptoException {
        try {
            aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            h = aes.doFinal(new byte[16]);
        } catch (Exception e) {
            throw new CryptoException("Invalid key: " + e.getMessage());
        }
        gcmIv = nonce != null && nonce.length > 0 ? nonce.clone() : iv == null ? null : iv.clone();
        if (gcmIv == null || gcmIv.length == 0)
            throw new CryptoException("Initialization vector is required.");
        this.aad = aad == null ? new byte[0] : aad;
        this.tagLength = tagLen / 8;
        this.counterStart = counterStart;
        this.encrypting = encrypting;
        startMessage();
    }

    // J0 and the first data counter from the IV (only its first nonceLength bytes when set)
    private void startMessage() {
        byte[] iv = nonceLength > 0 && nonceLength < this.gcmIv.length ? java.util.Arrays.copyOf(this.gcmIv, nonceLength) : this.gcmIv;
        if (iv.length == 12) {
            j0 = java.util.Arrays.copyOf(iv, 16);
            j0[15] = 1;
        } else {
            byte[] x = new byte[16];
            ghash(x, iv);
            byte[] len = new byte[16];
            putLong(len, 8, (long) iv.length * 8);
            ghash(x, len);
            j0 = x;
        }
        counter = j0.clone();
        if (counterStart != 0)
            putInt(counter, 12, (int) counterStart);
        else
            inc32(counter);
    }

    public void setRotateIv(boolean rotateIv) {
        this.rotateIv = rotateIv;
    }

    public void setNonceLength(int nonceLength) {
        this.nonceLength = nonceLength;
        startMessage();
    }

    public byte[] processData(byte[] data, int off, int len) throws CryptoException {
        byte[] out = java.util.Arrays.copyOfRange(data, off, off + len);
        byte[] ct = encrypting ? null : out.clone();
        ctr(out);
        byte[] full = computeTag(aad, encrypting ? out : ct);
        if (!encrypting && expectedTag != null
                && !java.security.MessageDigest.isEqual(java.util.Arrays.copyOf(full, tagLength), expectedTag))
            throw new CryptoException("Authentication failed.");
        tag = java.util.Arrays.copyOf(full, encrypting ? tagLength : expectedTag == null ? 16 : expectedTag.length);
        if (rotateIv) {
            for (int i = gcmIv.length - 1; i >= 0 && ++gcmIv[i] == 0; i--)
                ;
        }
        startMessage();
        return out;
    }

    public byte[] getTag() {
        return tag;
    }

    public void setTag(byte[] tag) {
        expectedTag = tag.clone();
    }

    public void checkMac(byte[] data, byte[] tag, byte[] extra, int length) throws CryptoException {
        byte[] full = computeTag(extra == null ? new byte[0] : extra, java.util.Arrays.copyOf(data, length));
        if (!java.security.MessageDigest.isEqual(java.util.Arrays.copyOf(full, tag.length), tag))
            throw new CryptoException("Authentication failed.");
    }

    public byte[] encryptBlock(byte[] b) {
        byte[] out = b.clone();
        ctr(out);
        return out;
    }

    public byte[] decryptBlock(byte[] b) {
        return encryptBlock(b);
    }

    private void ctr(byte[] data) {
        for (int i = 0; i < data.length; i += 16) {
            byte[] ks = block(counter);
            inc32(counter);
            for (int j = 0; j < 16 && i + j < data.length; j++)
                data[i + j] ^= ks[j];
        }
    }

    private byte[] computeTag(byte[] a, byte[] c) {
        byte[] x = new byte[16];
        ghash(x, a);
        ghash(x, c);
        byte[] len = new byte[16];
        putLong(len, 0, (long) a.length * 8);
        putLong(len, 8, (long) c.length * 8);
        ghash(x, len);
        byte[] s = block(j0);
        for (int i = 0; i < 16; i++)
            x[i] ^= s[i];
        return x;
    }

    private byte[] block(byte[] in) {
        try {
            return aes.doFinal(in);
        } catch (Exception e) {
            throw new CryptoException(e.getMessage());
        }
    }

    // x = (x ^ block) * H for every 16-byte block of data (zero padded)
    private void ghash(byte[] x, byte[] data) {
        for (int i = 0; i < data.length; i += 16) {
            for (int j = 0; j < 16 && i + j < data.length; j++)
                x[j] ^= data[i + j];
            multiply(x);
        }
    }

    private void multiply(byte[] x) {
        long zh = 0, zl = 0, vh = getLong(h, 0), vl = getLong(h, 8);
        for (int i = 0; i < 128; i++) {
            if ((x[i / 8] & (0x80 >>> (i % 8))) != 0) {
                zh ^= vh;
                zl ^= vl;
            }
            boolean lsb = (vl & 1) != 0;
            vl = (vl >>> 1) | (vh << 63);
            vh >>>= 1;
            if (lsb)
                vh ^= 0xe100000000000000L;
        }
        putLong(x, 0, zh);
        putLong(x, 8, zl);
    }

    private static void inc32(byte[] c) {
        for (int i = 15; i >= 12; i--) {
            if (++c[i] != 0)
                break;
        }
    }

    private static long getLong(byte[] b, int off) {
        long v = 0;
        for (int i = 0; i < 8; i++)
            v = (v << 8) | (b[off + i] & 0xff);
        return v;
    }

    private static void putLong(byte[] b, int off, long v) {
        for (int i = 0; i < 8; i++)
            b[off + i] = (byte) (v >>> (56 - 8 * i));
    }

    private static void putInt(byte[] b, int off, int v) {
        for (int i = 0; i < 4; i++)
            b[off + i] = (byte) (v >>> (24 - 8 * i));
    }
}
