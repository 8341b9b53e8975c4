/*
 * Writes an int, a long and a string one after another into one shared byte buffer, rewinds it and
 * reads them back in the same order. It then checks that each codec, handed a plain Object, throws
 * a WrappedException that wraps a ClassCastException and carries context text ending in ".an()",
 * and that the buffer's position has not moved.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class CodecTest {
    @Test
    public void codecsReadBackWhatTheyWrite() {
        // 32 bytes leave room for all three writes back to back, and the position must be reset to
        // 0 before the reads, which go in the same order as the writes.
        ByteBuffer buffer = new ByteBuffer(new byte[32]);
        new IntegerCodec().writeBoxed(-5, buffer);
        new LongCodec().writeBoxedChecked(1L << 40, buffer, 0);
        new StringCodec().writeBoxedAlt("hi", buffer);
        buffer.position = 0;
        assertEquals(-5, new IntegerCodec().read(buffer, 0));
        assertEquals(1L << 40, new LongCodec().readDirect(buffer));
        assertEquals("hi", new StringCodec().readBoxed(buffer));
    }

    @Test
    public void wrongTypeFailsWrapped() {
        ValueCodec[] codecs = {new IntegerCodec(), new LongCodec(), new StringCodec()};
        for (ValueCodec codec : codecs) {
            ByteBuffer buffer = new ByteBuffer(new byte[8]);
            try {
                codec.writeBoxedChecked(new Object(), buffer, 0);
                fail();
            } catch (WrappedException e) {
                assertTrue(e.getCause() instanceof ClassCastException);
                assertTrue(e.context.endsWith(".an()"));
            }
            // The failed write leaves the position at 0, so no partial value was written.
            assertEquals(0, buffer.position);
        }
    }
}
