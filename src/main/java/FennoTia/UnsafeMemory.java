package FennoTia;

import java.lang.reflect.Field;
import java.nio.ByteOrder;
import sun.misc.Unsafe;

/**
 * Native memory access through sun.misc.Unsafe.
 */
final class UnsafeMemory {

    static final Unsafe UNSAFE;

    private static final boolean LITTLE_ENDIAN = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;

    static {
        try {
            Field f = Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            UNSAFE = (Unsafe) f.get(null);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private UnsafeMemory() {
    }

    /** Copies numBytes bytes of buf from bufIdx to the native memory at address. */
    static void store(long address, byte[] buf, int bufIdx, int numBytes) {
        UNSAFE.copyMemory(buf, Unsafe.ARRAY_BYTE_BASE_OFFSET + (long) bufIdx, null, address, numBytes);
    }

    /** Returns numBytes (at most 8) bytes of buf from bufIdx as a long in native byte order. */
    static long load(byte[] buf, int bufIdx, int numBytes) {
        long v = 0L;
        for (int i = 0; i < numBytes; i++) {
            long b = UNSAFE.getByte(buf, Unsafe.ARRAY_BYTE_BASE_OFFSET + (long) (bufIdx + i)) & 0xffL;
            v |= b << (8 * (LITTLE_ENDIAN ? i : numBytes - 1 - i));
        }
        return v;
    }
}
