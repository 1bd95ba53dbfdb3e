package FennoTia;

/**
 * base64url without padding (JOSE), on java.util.Base64.
 */
class Base64 {

    static void encode(byte[] data, int off, int len, ByteBuf out) {
        byte[] part = java.util.Arrays.copyOfRange(data, off, off + len);
        out.append(java.util.Base64.getUrlEncoder().withoutPadding().encode(part));
    }

    static void decode(String text, ByteBuf out) {
        out.append(java.util.Base64.getUrlDecoder().decode(text.trim()));
    }
}
