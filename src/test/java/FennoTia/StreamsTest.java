package FennoTia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteOrder;
import org.junit.jupiter.api.Test;

class StreamsTest {

  private static ByteStream bytes(String s) {
    ByteArrayInputStream in = new ByteArrayInputStream(s.getBytes());
    return new ByteStream() {
      @Override
      public int read() {
        return in.read();
      }
    };
  }

  @Test
  void gatedStreamReadsOnlyWhileOwnerIsOpen() throws Exception {
    StreamGate gate = new StreamGate(bytes("ab"));
    assertThrows(IOException.class, gate::read);
    CachedPair pair = new CachedPair();
    gate.setOwner(pair);
    assertEquals('a', gate.read());
    pair.close();
    IOException e = assertThrows(IOException.class, () -> gate.read(new byte[2], 0, 2));
    assertEquals("Stream is no longer active.", e.getMessage());
  }

  @Test
  void unsafeAccessorLoadsAndStoresBytes() {
    UnsafeBytesAccessor acc = new UnsafeBytesAccessor();
    long v = acc.load(new byte[] {1, 2, 3, 4}, 0, 4);
    assertEquals(ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN ? 67305985L : 16909060L, v);
    long addr = UnsafeMemory.UNSAFE.allocateMemory(4);
    try {
      acc.store(addr, new byte[] {9, 1, 2, 3, 4}, 1, 4);
      assertEquals(2, UnsafeMemory.UNSAFE.getByte(addr + 1));
      assertEquals(4, UnsafeMemory.UNSAFE.getByte(addr + 3));
    } finally {
      UnsafeMemory.UNSAFE.freeMemory(addr);
    }
  }
}
