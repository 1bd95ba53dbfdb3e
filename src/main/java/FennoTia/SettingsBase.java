package FennoTia;

/**
 * Cipher settings: strength and key size in bits (112 and 192 for 3DES).
 */
class SettingsBase {
    long strength;
    int size;

    long toValue(long bits) {
        return bits;
    }

    void setStrength(long strength) {
        this.strength = strength;
    }

    void setSize(int size) {
        this.size = size;
    }
}
