package FennoTia;

abstract class UnsafeAccessorBase {

    public abstract void store(long unsafePointer, byte[] buf, int bufIdx, int numBytes);

    public abstract long load(byte[] buf, int bufIdx, int numBytes);
}
