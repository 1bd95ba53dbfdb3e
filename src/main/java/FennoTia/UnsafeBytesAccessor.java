/*
 * Delegates store and load between byte arrays and raw memory to UnsafeMemory, passing every
 * argument through unchanged.
 */
package FennoTia;

class UnsafeBytesAccessor extends UnsafeAccessorBase {

    @Override
    public void store(long unsafePointer, byte[] buf, int bufIdx, int numBytes) {
        UnsafeMemory.store(unsafePointer, buf, bufIdx, numBytes);
    }

    @Override
    public long load(byte[] buf, int bufIdx, int numBytes) {
        return UnsafeMemory.load(buf, bufIdx, numBytes);
    }
}
