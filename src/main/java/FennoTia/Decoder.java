package FennoTia;

/**
 * ChaCha20 keystream (RFC 8439): decode XORs the next keystream bytes into the data.
 */
class Decoder {
    private final int[] state = new int[16];
    private final byte[] keyStream = new byte[64];
    private int used = 64;
    private int rounds = 20;

    public void init(byte[] key, byte[] iv, long counter, int rounds) {
        this.rounds = rounds == 0 ? 20 : rounds;
        state[0] = 0x61707865; state[1] = 0x3320646e; state[2] = 0x79622d32; state[3] = 0x6b206574;
        for (int i = 0; i < 8; i++)
            state[4 + i] = littleEndian(key, (i * 4) % key.length);
        if (iv.length == 8) {
            state[12] = (int) counter;
            state[13] = (int) (counter >>> 32);
            state[14] = littleEndian(iv, 0);
            state[15] = littleEndian(iv, 4);
        } else {
            state[12] = (int) counter;
            for (int i = 0; i < 3; i++)
                state[13 + i] = littleEndian(iv, i * 4);
        }
        used = 64;
    }

    public void decode(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            if (used == 64)
                nextBlock();
            data[i] ^= keyStream[used++];
        }
    }

    private void nextBlock() {
        int[] x = state.clone();
        for (int i = 0; i < rounds; i += 2) {
            quarter(x, 0, 4, 8, 12); quarter(x, 1, 5, 9, 13); quarter(x, 2, 6, 10, 14); quarter(x, 3, 7, 11, 15);
            quarter(x, 0, 5, 10, 15); quarter(x, 1, 6, 11, 12); quarter(x, 2, 7, 8, 13); quarter(x, 3, 4, 9, 14);
        }
        for (int i = 0; i < 16; i++) {
            int v = x[i] + state[i];
            for (int j = 0; j < 4; j++)
                keyStream[i * 4 + j] = (byte) (v >>> (8 * j));
        }
        if (++state[12] == 0)
            state[13]++;
        used = 0;
    }

    private static void quarter(int[] x, int a, int b, int c, int d) {
        x[a] += x[b]; x[d] = Integer.rotateLeft(x[d] ^ x[a], 16);
        x[c] += x[d]; x[b] = Integer.rotateLeft(x[b] ^ x[c], 12);
        x[a] += x[b]; x[d] = Integer.rotateLeft(x[d] ^ x[a], 8);
        x[c] += x[d]; x[b] = Integer.rotateLeft(x[b] ^ x[c], 7);
    }

    private static int littleEndian(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }
}
