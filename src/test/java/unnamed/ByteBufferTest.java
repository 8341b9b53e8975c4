/*
 * Round-trips values through the byte buffer: fixed-width ints, shorts, bytes and longs with their
 * signed and unsigned reads, the variable-length int, the smart and string encodings, and a length
 * written back in front of a block. position() turns the buffer's scaled position field into a
 * plain byte offset.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ByteBufferTest {
    static int position(ByteBuffer buffer) {
        return buffer.position * 659177565;
    }

    @Test
    public void bigEndianAndSignedness() {
        ByteBuffer out = new ByteBuffer(new byte[15]);
        out.writeInt(1297377380, 0);
        out.writeShort(0xfffe, 0);
        out.writeByte(0xff, 0);
        out.writeLong(-2L);
        // The first four bytes spell the asserted text, which shows that the int is written high
        // byte first.
        assertEquals("MThd", new String(out.data, 0, 4, StandardCharsets.ISO_8859_1));
        ByteBuffer in = new ByteBuffer(out.data);
        assertEquals(1297377380, in.readInt(0));
        assertEquals(-2, in.readShort(0));
        assertEquals(-1, in.readByte(0));
        // Rewinds to offset 4 by storing it scaled, so the same bytes read back unsigned: 0xfffe
        // gives 65534 and 0xff gives 255.
        in.position = 4 * -1153985547;
        assertEquals(65534, in.readUnsignedShort(0));
        assertEquals(255, in.readUnsignedByte(0));
        assertEquals(-2L, in.readLong(0));
        assertEquals(15, position(in));
    }

    @Test
    public void variableLengthSmartAndString() {
        ByteBuffer out = new ByteBuffer(new byte[16]);
        out.writeVarInt(0x4000, (byte) 0);
        // 0x4000 takes three bytes in the variable-length form.
        assertEquals(3, position(out));
        out.writeByte(0, 0);
        out.writeShort(0xc000 - 100, 0);
        out.writeString("ab", 0);
        ByteBuffer in = new ByteBuffer(out.data);
        assertEquals(0x4000, in.readVarInt((byte) 0));
        // Byte 0 decodes as the smart -64 and the short 0xc000 - 100 decodes as -100; with "ab"
        // taking three bytes, 3 + 1 + 2 + 3 = 9.
        assertEquals(-64, in.readSmart(0));
        assertEquals(-100, in.readSmart(0));
        assertEquals("ab", in.readString(0));
        assertEquals(9, position(in));
    }

    @Test
    public void lengthIsWrittenBackBeforeTheBlock() {
        ByteBuffer out = new ByteBuffer(new byte[7]);
        out.position -= 320974892; // 4 bytes kept for the length
        out.writeShort(1, 0);
        out.writeByte(2, 0);
        // Puts 3, the size of the block, as a big-endian int into the four reserved bytes in front
        // of the block and leaves the position at the end, 7.
        out.writeLengthPrefix(3, 0);
        assertArrayEquals(new byte[] {0, 0, 0, 3, 0, 1, 2}, out.data);
        assertEquals(7, position(out));
    }
}
