package FennoTia;

/**
 * An EC key: curve id (0 P-256, 1 P-384, 2 P-521, 10 secp256k1), public point x/y, private d.
 */
class EcKey {
    private int curve;
    private byte[] x, y, d;

    EcKey() {
        clear();
    }

    EcKey(int curve, byte[] x, byte[] y, byte[] d) {
        this.curve = curve;
        this.x = x;
        this.y = y;
        this.d = d;
    }

    public void clear() {
        curve = 0;
        x = y = d = null;
    }

    public boolean isEmpty() {
        return x == null;
    }

    public int curveId() {
        return curve;
    }

    public byte[] getX() {
        return x;
    }

    public byte[] getY() {
        return y;
    }

    public byte[] getD() {
        return d;
    }

    public boolean isPublicOnly() {
        return d == null;
    }
}
