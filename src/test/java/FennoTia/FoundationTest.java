package FennoTia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

class FoundationTest {

    static class Component extends ConnectionBase {
        Component(Object sync) {
            super(sync);
        }
    }

    @Test
    void configSettingsReadAndWrite() {
        Component c = new Component(new Object());
        assertEquals("true", c.getConfigProperty("AllowSHA1InFIPS"));
        assertEquals("1", c.getConfigProperty("RNGAlgorithm"));
        assertEquals("", c.getConfigProperty("allowweakalgorithms=false"));
        assertEquals("false", c.getConfigProperty("AllowWeakAlgorithms"));
        c.getConfigProperty("AllowWeakAlgorithms=true");
    }

    @Test
    void configSettingsRejectUnknownNameAndNullSync() {
        ParseException e = assertThrows(ParseException.class, () -> new Component(new Object()).getConfigProperty("Foo"));
        assertEquals(202, e.getCode());
        assertEquals("Unknown config property name \"Foo\".", e.getMessage());
        ParseException n = assertThrows(ParseException.class, () -> new Component(null));
        assertEquals(202, n.getCode());
        assertEquals("Synchronization object cannot be null.", n.getMessage());
    }

    @Test
    void murmur3Hashing() throws Exception {
        Murmur3Hasher hasher = new Murmur3Hasher();
        assertEquals(613153351, hasher.hashString("hello", 0));
        hasher.updateString("hello");
        assertEquals("-7951049701121982126-2584916179632896681", hasher.finish());
        Murmur3Hasher blocks = new Murmur3Hasher(); // MurmurHash3 x64_128 reference, seed 0xe17a1465
        blocks.updateString("The quick brown fox jumps over the lazy dog");
        assertEquals("-2181218502547384817-6758006483115897960", blocks.finish());
    }

    @Test
    void rangeDecoding() throws Exception {
        RangeDecoder zeros = new RangeDecoder();
        zeros.setInput(new ByteArrayInputStream(new byte[8]));
        zeros.init();
        short[] probs = {1024};
        assertEquals(0, zeros.decodeBit(probs, 0));
        assertEquals(1056, probs[0]);
        RangeDecoder direct = new RangeDecoder();
        direct.setInput(new ByteArrayInputStream(new byte[] {0, (byte) 0xA5, 0, 0, 0, 0, 0, 0}));
        direct.init();
        assertEquals(165, direct.decodeDirectBits(8));
    }

    @Test
    void matcherCursorWalksMatches() {
        String text = "a {x} b {y}";
        MatcherCursor cursor = new MatcherCursor(text, Pattern.compile("\\{(\\w+)\\}").matcher(text));
        assertTrue(cursor.hasMatch());
        assertEquals("x", cursor.group(1));
        assertTrue(cursor.find());
        assertEquals("y", cursor.group(1));
        assertFalse(cursor.find());
    }
}
