package FennoTia;

import java.security.SecureRandom;

class RandomBytes {
    private static final SecureRandom random = new SecureRandom();

    static byte[] generate(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }
}
