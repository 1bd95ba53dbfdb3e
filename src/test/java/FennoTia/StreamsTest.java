package FennoTia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Vector;
import java.util.zip.InflaterInputStream;
import org.junit.jupiter.api.Test;

class StreamsTest {

  private static final byte[] ZLIB_HELLO = HexFormat.of().parseHex("789ccb48cdc9c90700062c0215");

  private static String hex(byte[] b) {
    return HexFormat.of().formatHex(b);
  }

  private static InputStream in(String s) {
    return new ByteArrayInputStream(s.getBytes());
  }

  private static String inflate(byte[] b) throws IOException {
    return new String(new InflaterInputStream(new ByteArrayInputStream(b)).readAllBytes());
  }

  private static ByteStream bytes(String s) {
    InputStream src = in(s);
    return new ByteStream() {
      @Override
      public int read() throws IOException {
        return src.read();
      }
    };
  }

  @Test
  void webSocketFramesEncodeAndDecode() {
    assertEquals("81024869", hex(new WebSocketFrame(13, 1, false, "Hi".getBytes(), 0, 2, -1).encode()));
    WebSocketFrame in = new WebSocketFrame();
    assertEquals(4, in.decode(new byte[] {(byte) 0x81, 2, 0x48, 0x69}, 0));
    assertTrue(in.isFrameComplete());
    assertEquals(1, in.getOpcode());
    assertEquals("Hi", new String(in.getPayloadBytes()));

    WebSocketFrame f = new WebSocketFrame(13, 2, false, "abcde".getBytes(), 0, 5, 2);
    assertEquals("02026162", hex(f.encode()));
    assertEquals("00026364", hex(f.getChild(0).encode()));
    assertEquals("800165", hex(f.getChild(1).encode()));
    assertEquals("880503e8627965", hex(WebSocketFrame.createClose(13, 1000, "bye", false).encode()));
  }

  @Test
  void webSocketMaskedFrameEncodesTheSameTwiceAndDecodes() {
    WebSocketFrame f = new WebSocketFrame(13, 1, true, "Hello".getBytes(), 0, 5, -1);
    byte[] first = f.encode();
    assertArrayEquals(first, f.encode());
    assertEquals(0x85, first[1] & 0xff);
    WebSocketFrame in = new WebSocketFrame();
    assertEquals(first.length, in.decode(first, 0));
    assertEquals("Hello", new String(in.getPayloadBytes()));
  }

  @Test
  void webSocketRejectsNegativeLength() {
    byte[] bad = {(byte) 0x82, 0x7f, (byte) 0x80, 0, 0, 0, 0, 0, 0, 0};
    ParseException e = assertThrows(ParseException.class, () -> new WebSocketFrame().decode(bad, 0));
    assertEquals(4003, e.getCode());
    assertEquals("Invalid data packet.", e.getMessage());
  }

  @Test
  void legacyFramesReadLengthZeroLengthAndSplitText() {
    WebSocketFrame f = new WebSocketFrame(0, 0, false, new byte[0], 0, 0, -1);
    assertEquals(5, f.decode(new byte[] {(byte) 0xff, 3, 'a', 'b', 'c'}, 0));
    assertEquals("abc", new String(f.getPayloadBytes()));
    f.reset();
    assertEquals(1, f.decode(new byte[] {(byte) 0xff, (byte) 0x81}, 0));
    f.reset();
    assertEquals(2, f.decode(new byte[] {(byte) 0xff, 0, 0, 'h', 'i', (byte) 0xff}, 0));
    assertTrue(f.isFrameComplete());
    f.reset();
    f.decode(new byte[] {0, 'h', 'e'}, 0);
    assertEquals(4, f.decode(new byte[] {'l', 'l', 'o', (byte) 0xff}, 0));
    assertEquals("hello", new String(f.getPayloadBytes()));
  }

  @Test
  void delimitedStreamSplitsAtBoundary() {
    DelimitedInputStream s = new DelimitedInputStream(in("abc--XYZdef"), "--XYZ".getBytes());
    assertEquals("abc", new String(s.readRemaining()));
    assertEquals("def", new String(s.readRemaining()));
  }

  @Test
  void delimitedStreamChecksTerminator() {
    DelimitedInputStream s = new DelimitedInputStream(in("a--XYZxb--XYZ\r\nc"), "--XYZ".getBytes());
    s.setCheckTerminator(true);
    assertEquals("a--XYZxb", s.readAsString(new TextEncoding()));
    assertEquals("\r\nc", new String(s.readRemaining()));
  }

  @Test
  void delimitedStreamSingleByteReadsEnd() throws IOException {
    DelimitedInputStream s = new DelimitedInputStream(in("abc"), "--XYZ".getBytes());
    assertEquals('a', s.read());
    assertEquals('b', s.read());
    assertEquals('c', s.read());
    assertEquals(-1, s.read());
  }

  @Test
  void delimitedStreamReportsReadFailure() {
    InputStream failing = new InputStream() {
      @Override
      public int read() throws IOException {
        throw new IOException("disk");
      }
    };
    ParseException e = assertThrows(ParseException.class,
        () -> new DelimitedInputStream(failing, "--XYZ".getBytes()).reachedDelimiter());
    assertEquals(305, e.getCode());
    assertEquals("Could not read file.", e.getMessage());
  }

  @Test
  void chunkedBodyIsDecoded() throws IOException {
    InputStream s = new LengthPrefixedInputStream(in("5\r\nHello\r\nD\r\n World, again\r\n0\r\n\r\n"));
    assertEquals("Hello World, again", new String(s.readAllBytes()));
  }

  @Test
  void chunkedBodyRejectsNegativeLength() {
    IOException e = assertThrows(IOException.class, () -> new LengthPrefixedInputStream(in("-5\r\nHello")).read());
    assertEquals("Invalid chunk length: -5", e.getMessage());
  }

  @Test
  void appendableBufferReadsAndCompacts() throws IOException {
    ByteBufferInputStream s = new ByteBufferInputStream();
    s.append("abc".getBytes());
    assertEquals(97, s.read());
    assertEquals(98, s.read());
    assertEquals(99, s.read());
    assertEquals(-1, s.read());
    s.append("ab".getBytes());
    assertEquals('a', s.read());
    s.compact();
    assertEquals('b', s.read());
  }

  @Test
  void inflateDecoderDecodesZlibWholeOrInParts() {
    InflateStreamDecoder d = new InflateStreamDecoder();
    d.input.append(ZLIB_HELLO);
    assertTrue(d.decodeStep());
    assertEquals("hello", d.output.toString());
    InflateStreamDecoder p = new InflateStreamDecoder();
    p.input.appendRange(ZLIB_HELLO, 0, 6);
    assertFalse(p.decodeStep());
    p.input.appendRange(ZLIB_HELLO, 6, ZLIB_HELLO.length - 6);
    assertTrue(p.decodeStep());
    assertEquals("hello", p.output.toString());
  }

  @Test
  void inflateDecoderRejectsPlainText() {
    InflateStreamDecoder d = new InflateStreamDecoder();
    d.input.append("hello".getBytes());
    ParseException e = assertThrows(ParseException.class, d::decodeStep);
    assertEquals(104, e.getCode());
    assertEquals("Error decoding compressed data.", e.getMessage());
  }

  @Test
  void compressingStreamWritesZlibToStreamAndSink() throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ByteArrayOutputStream seen = new ByteArrayOutputStream();
    CompressingOutputStream s = new CompressingOutputStream(out, 16, new ByteSink() {
      @Override
      public void accept(byte[] b, int off, int len) {
        seen.write(b, off, len);
      }
    });
    s.write("hello".getBytes(), 0, 5);
    s.close();
    assertEquals("hello", inflate(out.toByteArray()));
    assertArrayEquals(out.toByteArray(), seen.toByteArray());
    CompressingOutputStream failing = new CompressingOutputStream(new OutputStream() {
      @Override
      public void write(int b) throws IOException {
        throw new IOException("disk full");
      }
    }, 16, new ByteSink() {});
    failing.write("hello".getBytes(), 0, 5);
    assertEquals(104, assertThrows(ParseException.class, failing::close).getCode());
  }

  private static byte[] copy(boolean forward, byte[] data) {
    StreamCopyTask task = new StreamCopyTask(forward);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    task.addInput(new ByteArrayInputStream(data));
    task.addOutput(out);
    task.run();
    return out.toByteArray();
  }

  @Test
  void copyTaskCompressesAndExpands() {
    byte[] z = copy(true, "hello".getBytes());
    assertArrayEquals(ZLIB_HELLO, z);
    assertEquals("hello", new String(copy(false, z)));
  }

  @Test
  void copyTaskRejectsNonZlibInput() {
    ParseException e = assertThrows(ParseException.class, () -> copy(false, "hello".getBytes()));
    assertEquals(700, e.getCode());
    assertEquals("System error: incorrect header check", e.getMessage());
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
  void baseCodecSettersTakeTheirValues() {
    BaseCodec codec = new BaseCodec(new Object());
    codec.setBufferSize(4096);
    codec.setLineSeparator("\r\n");
  }

  @Test
  void fileCommentPropertyIsStoredAndRead() {
    FileCommentStream s = new FileCommentStream(null, new Object());
    assertEquals("", s.getConfigProperty("FileComment=Nightly run"));
    assertEquals("Nightly run", s.getConfigProperty("FileComment"));
    s.setComment("Notes");
    assertEquals("Notes", s.getConfigProperty("filecomment"));
    s.getConfigProperty("WriteToProgressEvent=true");
    assertEquals("true", s.getConfigProperty("WriteToProgressEvent"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    s.next = out::write;
    s.write("abcdef".getBytes(), 2, 3);
    assertEquals("cde", out.toString());
  }

  @Test
  void fileCommentRefusesWhileBusyAndUnknownNames() {
    FileCommentStream s = new FileCommentStream(null, new Object());
    s.state = 2;
    JweException e = assertThrows(JweException.class, () -> s.setComment("x"));
    assertEquals(125, e.getCode());
    assertEquals("Component is busy.", e.getMessage());
    assertEquals(202, assertThrows(ParseException.class, () -> s.getConfigProperty("Nope")).getCode());
  }

  private static RowWrapper row(String name, String value) {
    HashMap<String, Integer> map = new HashMap<>();
    map.put("Value", 1);
    map.put("Name", 0);
    Vector<String> v = new Vector<>();
    v.add(name);
    v.add(value);
    return new RowWrapper(new RowValue("", new RowSource(false, map, v, null)), true);
  }

  @Test
  void htmlRendererRendersRowAsTable() {
    assertEquals("<table><tr><td>Name</td><td>Timeout</td></tr><tr><td>Value</td><td>30</td></tr></table>",
        new HtmlTableRenderer().render(row("Timeout", "30"), null));
    assertTrue(new HtmlTableRenderer().render(row("T", "a<b"), null).contains("<td>a&lt;b</td>"));
  }

  @Test
  void pageInfoIsReadFromDer() {
    PageInfoReader p = new PageInfoReader();
    p.readFields(new DerReader(HexFormat.of().parseHex("300902010a800114810164")));
    assertEquals(10, p.limit);
    assertEquals(20, p.offset);
    assertEquals(100, p.total);
    PageInfoReader q = new PageInfoReader();
    q.readFields(new DerReader(HexFormat.of().parseHex("3003020105")));
    assertEquals(5, q.limit);
    assertEquals(0, q.offset);
    assertEquals(0, q.total);
  }

  @Test
  void encoderAndTextWrappersDoTheirWork() throws IOException {
    BufferedEncoder enc = new BufferedEncoder();
    String b64 = enc.encode("hello");
    assertEquals("hello", inflate(java.util.Base64.getDecoder().decode(b64)));
    assertEquals(201, assertThrows(RuntimeParseException.class, () -> enc.setLevel(10)).getCode());
    assertEquals("abc", new TextProcessor().process("abc"));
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
