/*
 * Computes a 128-bit MurmurHash3 (x64 variant) over UTF-8 encoded strings, and offers a separate
 * static 32-bit variant. updateString hands text to a StringEncoder that was given this object as
 * its byte sink; update feeds processBlock, which mixes full 16-byte blocks and then the tail of
 * that same call. finish flushes the encoder, finalises both halves and returns them as text.
 * Because each call mixes its own tail, the hash depends on how the bytes are split across calls.
 */
package FennoTia;

public class Murmur3Hasher implements ByteSink {

  private StringEncoder encoder;
  /**
   * Running byte total over all processBlock calls, folded into both halves at finish.
   */
  private int length;
  private long h1;
  private long h2;

  private byte[] buffer = new byte[8];

  public Murmur3Hasher() {
    this.encoder = new StringEncoder("utf-8", this);
    // Both halves start from the same seed constant.
    this.h1 = 0xe17a1465L;
    this.h2 = 0xe17a1465L;
  }

  public void updateString(String string) throws Exception {
    this.encoder.write(string);
  }

  public void processBlock(byte[] data, int offset, int length) {
    final long c1 = 0x87c37b91114253d5L;
    final long c2 = 0x4cf5ad432745937fL;

    long k1 = 0;
    long k2 = 0;

    // Rounds down to a multiple of 16. Example: length 37 gives blocks 32 and a 5-byte tail.
    final int blocks = length & ~0xf;
    final int end = offset + blocks;

    for (int i = offset; i < end; i += 16) {
      k1 = Murmur3Hasher.readLongLE(data, i);
      k2 = Murmur3Hasher.readLongLE(data, i + 8);

      k1 *= c1;
      k1 = k1 << 31 | k1 >>> 33;
      k1 *= c2;
      h1 ^= k1;
      h1 = h1 << 27 | h1 >>> 37;
      h1 += h2;
      h1 = h1 * 0x5 + 0x52dce729;
      k2 *= c2;
      k2 = k2 << 33 | k2 >>> 31;
      k2 *= c1;
      h2 ^= k2;
      h2 = h2 << 31 | h2 >>> 33;
      h2 += h1;
      h2 = h2 * 0x5 + 0x38495ab5;
    }

    k1 = 0;
    k2 = 0;

    // Cases fall through on purpose. A tail of 9 to 15 bytes fills and mixes k2, then continues
    // into the k1 cases for its first 8 bytes. Example: a tail of 5 sets only k1, from bytes end
    // to end+4.
    switch (length & 15) {
      case 15:
        k2 ^= (data[end + 14] & 0xffL) << 48;
      case 14:
        k2 ^= (data[end + 13] & 0xffL) << 40;
      case 13:
        k2 ^= (data[end + 12] & 0xffL) << 32;
      case 12:
        k2 ^= (data[end + 11] & 0xffL) << 24;
      case 11:
        k2 ^= (data[end + 10] & 0xffL) << 16;
      case 10:
        k2 ^= (data[end + 9] & 0xffL) << 8;
      case 9:
        k2 ^= (data[end + 8] & 0xffL);
        k2 *= c2;
        k2 = k2 << 33 | k2 >>> 31;
        k2 *= c1;
        h2 ^= k2;

      case 8:
        // No mask is needed here because shifting by 56 pushes the sign-extended bits out of the
        // long.
        k1 ^= ((long) data[end + 7]) << 56;
      case 7:
        k1 ^= (data[end + 6] & 0xffL) << 48;
      case 6:
        k1 ^= (data[end + 5] & 0xffL) << 40;
      case 5:
        k1 ^= (data[end + 4] & 0xffL) << 32;
      case 4:
        k1 ^= (data[end + 3] & 0xffL) << 24;
      case 3:
        k1 ^= (data[end + 2] & 0xffL) << 16;
      case 2:
        k1 ^= (data[end + 1] & 0xffL) << 8;
      case 1:
        k1 ^= (data[end] & 0xffL);
        k1 *= c1;
        k1 = k1 << 31 | k1 >>> 33;
        k1 *= c2;
        h1 ^= k1;
    }

    this.length += length;
  }

  /**
   * finish changes h1 and h2 in place, so calling it again mixes the already finalised state.
   */
  public String finish() throws Exception {
    this.encoder.flush();

    this.h1 ^= this.length;
    this.h2 ^= this.length;

    this.h1 += this.h2;
    this.h2 += this.h1;

    this.h1 = fmix64(h1);
    this.h2 = fmix64(h2);

    this.h1 += h2;
    this.h2 += h1;

    // The two signed decimal values are joined with no separator, and a negative half keeps its
    // '-' sign.
    return "" + h1 + h2;
  }

  private static long fmix64(long k) {
    k ^= k >>> 33;
    k *= 0xff51afd7ed558ccdL;
    k ^= k >>> 33;
    k *= 0xc4ceb9fe1a85ec53L;
    k ^= k >>> 33;
    return k;
  }

  /**
   * Little-endian read of 8 bytes from start; the top byte needs no mask because its extra bits
   * are shifted out.
   */
  public static final long readLongLE(byte[] contents, int start) {
    return (((long) contents[start + 7]) << 56) |
        (((long) contents[start + 6] & 0xff) << 48) |
        (((long) contents[start + 5] & 0xff) << 40) |
        (((long) contents[start + 4] & 0xff) << 32) |
        (((long) contents[start + 3] & 0xff) << 24) |
        (((long) contents[start + 2] & 0xff) << 16) |
        (((long) contents[start + 1] & 0xff) << 8) |
        (((long) contents[start] & 0xff));
  }

  @Override
  public void update(byte[] data, int start, int length) throws Exception {
    processBlock(data, start, length);
  }

  /**
   * String.getBytes() uses the platform default charset, unlike the UTF-8 encoder used by
   * updateString.
   */
  public int hashString(String string, int seed) {
    byte[] bytes = string.getBytes();
    return murmur32(bytes, 0, bytes.length, seed);
  }

  /**
   * 32-bit MurmurHash3 over data[offset, offset+length). Example: length 7 processes one 4-byte
   * block, then a 3-byte tail.
   */
  public static int murmur32(byte[] data, int offset, int length, int seed) {
    final int c1 = 0xcc9e2d51;
    final int c2 = 0x1b873593;

    int h1 = seed;
    int roundedEnd = offset + (length & 0xfffffffc);
    int h1b = 0;
    final int r11 = 15;
    final int r21 = 17;
    final int r12 = 13;
    final int r22 = 19;
    final int m1 = 5;
    final int n1 = 0xe6546b64;
    final int c3 = 0x85ebca6b;
    final int c4 = 0xc2b2ae35;

    for (int i = offset; i < roundedEnd; i += 4) {
      int k1 = (data[i] & 0xff) | ((data[i + 1] & 0xff) << 8) | ((data[i + 2] & 0xff) << 16)
          | (data[i + 3] << 24);
      k1 *= c1;
      k1 = (k1 << r11) | (k1 >>> r21);
      k1 *= c2;
      h1 ^= k1;
      h1 = (h1 << r12) | (h1 >>> r22);
      h1 = h1 * m1 + n1;
    }

    int k1 = 0;
    // Cases fall through, so a 3-byte tail also runs the 2- and 1-byte steps before mixing.
    switch (length & 0x03) {
      case 3:
        k1 = (data[roundedEnd + 2] & 0xff) << 16;
      case 2:
        k1 |= (data[roundedEnd + 1] & 0xff) << 8;
      case 1:
        k1 |= (data[roundedEnd] & 0xff);
        k1 *= c1;
        k1 = (k1 << r11) | (k1 >>> r21);
        k1 *= c2;
        h1 ^= k1;

    }
    // Since h1b starts at 0, this copies h1 before the length is folded in.
    h1b ^= h1;
    h1b ^= length;
    h1b = (h1b ^ (h1b >>> 16)) * c3;
    h1b = (h1b ^ (h1b >>> 13)) * c4;
    h1b = (h1b ^ (h1b >>> 16));

    return h1b;
  }
}
